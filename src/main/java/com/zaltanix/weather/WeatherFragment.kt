/*
 * Shows a weather map for a set of stored areas: a local tile layer, filled land outlines, one
 * marker per area with its latest weather icon, storm tracks and the ship's position. Below the
 * map is a list of weather rows for the selected area, which can be read aloud. Each time the
 * fragment becomes visible, initData clears the map and rebuilds every layer. It then picks an
 * area from the device location, from a GPS event or from the server's area center. Selecting an
 * area goes through initCheckAreaIcon, which redraws the area markers, outlines the area and loads
 * its weather rows from the local database into a new WeatherAdapter. Network calls only refresh
 * that database or draw storms, and text-to-speech callbacks on this fragment drive the play
 * button animation.
 */
package com.zaltanix.weather

import android.Manifest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polygon
import com.amap.api.maps.model.PolygonOptions
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.maps.model.TileOverlay
import com.amap.api.maps.model.TileOverlayOptions
import com.baidu.mobstat.StatService
import com.zaltanix.common.SyncData
import com.zaltanix.common.base.BaseFragment
import com.zaltanix.common.connection.client.ConnectionClient
import com.zaltanix.common.connection.model.mt.GpsStatusResponse
import com.zaltanix.common.constant.GlobalInstance
import com.zaltanix.common.constant.Roles
import com.zaltanix.common.db.DBHelper
import com.zaltanix.common.http.HttpClientFactory
import com.zaltanix.common.http.rxSchedulerHelper
import com.zaltanix.common.http.Type
import com.zaltanix.common.http.subscribers.ProgressSubscriber
import com.zaltanix.common.http.subscribers.SubscriberListener
import com.zaltanix.common.listener.OnPlayListener
import com.zaltanix.common.model.AreaIconWeatherModel
import com.zaltanix.common.model.AreaweatherResponse
import com.zaltanix.common.model.DbAreaModel
import com.zaltanix.common.model.PointsBean
import com.zaltanix.common.model.WeatherModel
import com.zaltanix.common.utils.AndroidUtil
import com.zaltanix.common.utils.DateUtil
import com.zaltanix.common.utils.FishingDateUtils
import com.zaltanix.common.utils.GsonUtil
import com.zaltanix.common.utils.LocationUtils
import com.zaltanix.common.utils.MMKVUtils
import com.zaltanix.common.utils.NetWorkUtil
import com.zaltanix.common.utils.ToastUtils
import com.zaltanix.common.utils.TtsPlayUtils
import com.zaltanix.common.view.NoScrollRecycleManage
import com.zaltanix.iot.protocol.vl250.local.at.Vl250DynamicResp
import com.zaltanix.weather.api.WeatherService
import com.zaltanix.weather.model.AreaCheckCenter
import com.zaltanix.weather.model.ForecastdatalistBean
import com.zaltanix.weather.model.PresentdatalistBean
import com.zaltanix.weather.model.StormModel
import com.zaltanix.weather.model.StormListModel
import com.zaltanix.weather.ui.WeatherAdapter
import com.zaltanix.weather.utils.BitmapUtils
import com.zaltanix.weather.utils.LocalTileProvider
import com.zaltanix.weather.utils.MapDataUtils
import com.zaltanix.weather.utils.WeatherIconUtils

import java.util.ArrayList

import kotlinx.android.synthetic.main.weather_fragment.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WeatherFragment : BaseFragment(),OnPlayListener {
    override fun setLayoutId(): Int = R.layout.weather_fragment

    private val TAG = "WeatherFragment"
    private lateinit var aMap: AMap
    /**
     * Outline of the selected area. initAreaData removes the one held here before drawing a new
     * one, so repeated selections do not stack outlines.
     */
    private var polygon: Polygon? = null
    private var adapter: WeatherAdapter? = null
    /**
     * Read once when the fragment is created. initLocation and getCheckArea dereference it with
     * !!, so a user must be set before they run.
     */
    private val userModel = GlobalInstance.instance.user
    private var tileOverlay: TileOverlay? = null
    /**
     * Fixed when the fragment is constructed, so every weather query compares receiveTime with
     * this same day string for the fragment's whole lifetime.
     */
    private val date = DateUtil.getNowDateShort()
    /**
     * Set in onStar from the play image's background. stopPlay acts on it only when it is
     * non-null.
     */
    private var textPlayAnimation:AnimationDrawable? = null
    private var isPlay = false
    /**
     * Spoken before the adapter's playText. initCheckAreaIcon resets it and appends the selected
     * area's name.
     */
    private var playWeatherStr:String=""


    /**
     * When visible, it starts page statistics, binds TTS callbacks to this fragment, asks the
     * satellite connection for new messages and rebuilds the map. When hidden, it stops speech and
     * the play animation before ending the statistics page.
     */
    override fun onFragmentVisibleChange(isVisible: Boolean) {
        super.onFragmentVisibleChange(isVisible)
        Log.d(TAG, "onFragmentVisibleChange")
        if (isVisible) {
            StatService.onPageStart(activity, getString(R.string.home_weather))
            TtsPlayUtils.initTts(this)
            if (NetWorkUtil.isSatNetwork(activity)) {
                ConnectionClient.getInstance().getNewMessage()
            }
            initData()
        } else {
            stopPlay()
            StatService.onPageEnd(activity, getString(R.string.home_weather))
        }
    }

    override fun onInit() {


    }

    /**
     * Registers with EventBus once. The isRegistered check avoids a second registration when the
     * view is created again, which EventBus rejects. It then sizes and creates the map view and
     * wires the marker, play and refresh listeners.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //注册
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        // The map height comes from the window width, not the container: a width of 1080 pixels
        // gives 1080 × 0.81 = 874.8, which is truncated to 874.
        var mapHeight = (AndroidUtil.getWindowWidth() * 0.81).toInt()
        weather_map.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mapHeight)
        // The MapView must receive onCreate before its map is read on the next line. onResume,
        // onPause and onDestroyView forward the rest of its lifecycle.
        weather_map.onCreate(savedInstanceState)
        aMap = weather_map.map
        weather_time.text = getString(R.string.weather_time, DateUtil.getStringDate())

        // The zoom is applied at once, while the move to the center point is posted to run one
        // second later on the main thread.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(6.5.toFloat()))
        Handler().postDelayed({
            aMap.moveCamera(
                CameraUpdateFactory.changeLatLng(LatLng(19.618433, 109.85451))
            )
        }, 1000)
        aMap.setOnMarkerClickListener {
            // Area marker titles follow "area-<name>-<key>", so index 2 is the area key. The ship
            // and storm markers keep the map's default.
            if (!it.title.startsWith("area-")) return@setOnMarkerClickListener false
            initCheckAreaIcon(it.title.split("-")[2])
            true
        }

        // Speaks the selected area's name followed by the adapter's playText. Nothing happens
        // until initWeatherData has created an adapter.
        weather_play_img.setOnClickListener {
            if (adapter != null) {
                TtsPlayUtils.initTts(this)
                TtsPlayUtils.ttsPlay(playWeatherStr+adapter!!.playText)
            }
        }
        val operatingAnim = AnimationUtils.loadAnimation(activity!!, R.anim.weather_strom_anim)

        // Only replays the animation and rewrites the time label; no data is fetched here.
        weather_refresh.setOnClickListener {
            weather_refresh.startAnimation(operatingAnim)
            weather_time.text = getString(R.string.weather_time, DateUtil.getStringDate())
        }
        weather_recycle_view.layoutManager = NoScrollRecycleManage(activity!!).apply {
            canScrollVertically()
            setOrientation(LinearLayoutManager.VERTICAL)
        }
    }

    /**
     * 初始化
     */
    private fun initData() {
        // Removes every marker, polygon, polyline and overlay, so repeated visibility changes do
        // not stack layers. Everything below is added again.
        aMap.clear()
        useOMCMap()
        initMapData()
        // This call is asynchronous and updates the stored rows only when the response arrives.
        // The area markers drawn below therefore use whatever icon weather the database already
        // holds.
        initAreaIconData()
        //定位加载
        initLocation()
        //画县级区域
        initAreaDataIcon()
        // Offline, the map keeps its local layers and markers, and no storm or area-center request
        // is made.
        if (!NetWorkUtil.isNetworkNormal(activity!!)) {
            return
        }
        getStormData()
        getCheckArea()
    }

    /**
     * 加载区域数据
     */
    fun onCheckInitData(it: String) {
        // Drawing the outline first means the area is outlined even when none of its markers is on
        // screen. When a marker is found, initCheckAreaIcon draws the outline again, and the
        // remove in initAreaData leaves only one.
        initAreaData(it)
        initCheckAreaIcon(it)

    }

    /**
     * 初始化定位
     */
    private fun initLocation() {
        // On a satellite network the position arrives later as a GpsStatusResponse or
        // Vl250DynamicResp event handled by receivedGps. Otherwise the device location is read
        // directly.
        if (NetWorkUtil.isSatNetwork(activity)) {
            ConnectionClient.getInstance().getGps()
        } else {
            val location = LocationUtils.getLocation()
            // A null location is treated as missing permission and leads to the permission
            // request. No area is selected in that case.
            if (location == null) {
                //没有权限去申请权限
                applyLocation()
            } else {
                val latitude = location.latitude
                val longitude = location.longitude
                // Only ship users get a ship marker from the device location.
                if (userModel!!.shipOrShore == Roles.SHIP) {
                    initShipMarker(latitude, longitude)
                }
                // With a normal network this returns here, leaving area selection to getCheckArea.
                // The area is chosen from the device position only when the network is not normal.
                if (NetWorkUtil.isNetworkNormal(activity!!)) return
                val areaKey = FishingDateUtils.isInArea(latitude, longitude)
                // The posted call runs after initData has added the area markers, which
                // initCheckAreaIcon scans when it selects the area.
                Handler().postDelayed({
                    onCheckInitData(areaKey)
                }, 1200)
            }
        }
    }

    /**
     * 获取海南6个区域的实时信息
     */
    private fun initAreaIconData() {
        if (!NetWorkUtil.isNetworkNormal(activity!!)) {
            return
        }
        HttpClientFactory.get(WeatherService::class.java, Type.OLD).getSixAreaCurrentWeather()
            .compose(rxSchedulerHelper())
            .subscribe(ProgressSubscriber(activity!!, object : SubscriberListener<AreaweatherResponse> {
                override fun onSuccess(data: AreaweatherResponse?) {
                    // The response is stored only when errorCode is "0" and the list has at least
                    // one entry. Failures are ignored.
                    if (data != null && data.errorCode.equals("0") && data.list != null && data.list.size > 0) {
                        DBHelper.getDbManager().saveOrUpdate(data.list)
                    }
                }

                override fun onFailure(throwable: Throwable) {

                }
            }))
    }


    /**
     * 加载县级区域部分数据
     */
    private fun initAreaDataIcon() {
        // Draws one marker per stored DbAreaModel row at its center. Nothing is drawn if the query
        // returns null.
        val selector = DBHelper.getDbManager().selector(DbAreaModel::class.java).findAll() ?: return
        for (bean in selector) {
            val latCenter = bean.latCenter
            val lonCenter = bean.lonCenter
            val areaName = bean.areaName
            val key = bean.key
            initAreaMarker(latCenter, lonCenter, areaName, key)
        }
    }

    /**
     * 选中区域刷新
     */
    private fun initCheckAreaIcon(areaKey: String) {
        // The string is reset before the loop, but every on-screen marker whose key matches
        // appends its name.
        playWeatherStr=""
        TtsPlayUtils.stopPlay()
        // Only markers currently on screen are scanned. Each marker's name and key are read back
        // from the dash-separated title, so neither may contain a dash.
        for (marker in aMap.mapScreenMarkers) {
            if (marker.title.startsWith("area")) {
                // The matched marker gets the selected icon and triggers the outline, the weather
                // list and the area label. Every other area marker is rebuilt with the unselected
                // icon from the latest stored icon weather.
                if (marker.title.split("-")[2].equals(areaKey)) {
                    //region 选中的区域
                    marker.setIcon(
                        getMarkerBitmap(
                            true,
                            marker.title.split("-")[1],
                            marker.title.split("-")[2]
                        )
                    )
                    playWeatherStr+=marker.title.split("-")[1]
                    initAreaData(marker.title.split("-")[2])
                    initWeatherData(marker.title.split("-")[2])
                    weather_area_name.text = marker.title.split("-")[1]
                    //endregion
                } else {
                    marker.setIcon(
                        getMarkerBitmap(
                            false,
                            marker.title.split("-")[1],
                            marker.title.split("-")[2]
                        )
                    )
                }
            }
        }
    }


    /**
     * Renders the marker layout to a bitmap. The background depends on isCheck, the icon comes
     * from the stored icon weather for the key, and the name becomes the label.
     */
    private fun getMarkerBitmap(
        isCheck: Boolean,
        name: String,
        key: String
    ): BitmapDescriptor {
        val view =
            LayoutInflater.from(activity).inflate(R.layout.weather_view_marker, null)
        if (isCheck) {
            view.findViewById<LinearLayout>(R.id.weather_marker_back)
                .setBackgroundResource(R.drawable.weather_marker_unckeck)
        } else {
            view.findViewById<LinearLayout>(R.id.weather_marker_back)
                .setBackgroundResource(R.drawable.weather_marker_check)
        }
        // The first row in updateTime order is used. With no row, the layout's default icon stays.
        val areaModel = DBHelper.getDbManager().selector(AreaIconWeatherModel::class.java)
            .where("areaId", "=", key)
            .orderBy("updateTime", true)
            .findFirst()
        if (areaModel != null) {
            WeatherIconUtils.initWeatherIcon(view.findViewById(R.id.weather_area_icon), areaModel.skycon, 2)
        }
        view.findViewById<TextView>(R.id.weather_name).text = name
        return BitmapDescriptorFactory.fromBitmap(BitmapUtils.getBitmap(view))
    }


    /**
     * 获取当前定位所在县级区域中心
     */
    private fun getCheckArea() {
        if (!NetWorkUtil.isNetworkNormal(activity)) {
            return
        }
        // Asks the server for the user's area center, maps that point to an area key and selects
        // it one second later, after initData's markers exist.
        HttpClientFactory.get(WeatherService::class.java, Type.OLD)
            .getCenterLonAndLat(userModel!!.id)
            .compose(rxSchedulerHelper())
            .subscribe(ProgressSubscriber(activity!!, object : SubscriberListener<AreaCheckCenter> {
                override fun onSuccess(data: AreaCheckCenter?) {
                    if (data != null && data.errorCode == "") {
                        val areaKey =
                            FishingDateUtils.isInArea(data.areaCenter.lat, data.areaCenter.lon)
                        Handler().postDelayed({
                            onCheckInitData(areaKey)
                        }, 1000)

                    }
                }

                override fun onFailure(throwable: Throwable) {

                }
            }))
    }


    /**
     * 初始化区域天气数据
     */
    private fun initWeatherData(areaId: String) {
        // Online, SyncData reports 0 or 1 through the callback. Both branches read today's rows
        // for the area from the database, ordered by type, and on 1 a data-error toast follows the
        // refreshed list. Offline, the same query runs without syncing.
        if (NetWorkUtil.isNetworkNormal(activity!!)) {
            SyncData.getNowAndPresentWeather(areaId, activity!!) {
                when (it) {
                    0 -> {
                        val selector = DBHelper.getDbManager().selector(WeatherModel::class.java)
                            .where("areaId", "=", areaId)
                            .and("receiveTime", "=", date)
                            .orderBy("type")
                            .findAll()
                        if (selector != null) {
                            // Each load replaces the adapter, so the play button reads the text of
                            // the most recently loaded area.
                            adapter = WeatherAdapter(activity!!, selector)
                            weather_recycle_view.adapter = adapter
                        }
                    }
                    1 -> {
                        val selector = DBHelper.getDbManager().selector(WeatherModel::class.java)
                            .where("areaId", "=", areaId)
                            .and("receiveTime", "=", date)
                            .orderBy("type")
                            .findAll() ?: return@getNowAndPresentWeather
                        // In this branch a null result has already returned from the callback, so
                        // no toast is shown.
                        adapter = WeatherAdapter(activity!!, selector)
                        weather_recycle_view.adapter = adapter
                        ToastUtils.showToast(activity!!, getString(R.string.weather_data_error))
                    }

                }
            }
        } else {
            val selector = DBHelper.getDbManager().selector(WeatherModel::class.java)
                .where("areaId", "=", areaId)
                .and("receiveTime", "=", date).orderBy("type").findAll()
            if (selector != null) {
                adapter = WeatherAdapter(activity!!, selector)
                weather_recycle_view.adapter = adapter
            }
        }
    }

    /**
     * 获取区域经纬度范围
     */
    private fun initAreaData(key: String) {
        // Any previous outline goes first, even if the key has no stored area; in that case no
        // outline remains.
        polygon?.remove()
        val dbAreaModel = DBHelper.getDbManager().selector(DbAreaModel::class.java)
            .where("key", "=", key)
            .findFirst() ?: return
        // The stored points string is parsed into PointsBean objects, each turned into a LatLng in
        // the same order.
        val pointList = GsonUtil.parseString2List(dbAreaModel.points, PointsBean::class.java)
        val pointData = ArrayList<LatLng>()
        for (bean in pointList) {
            pointData.add(LatLng(bean.lat, bean.lon))
        }
        // Draws a white border with a fill of alpha 0, so only the border shows, at zIndex 3, the
        // same level as the land polygons.
        polygon = aMap.addPolygon(
            PolygonOptions().addAll(pointData)
                .strokeWidth(3f)
                .strokeColor(Color.argb(255, 255, 255, 255)) //外框颜色
                .fillColor(Color.argb(0, 255, 255, 255))
                .zIndex(3f) //z-index越大，越靠近用户或屏幕
        )
    }

    /**
     * 获取台风列表
     */
    private fun getStormData() {
        // Lists the storms and requests each storm's track separately. An error, an errorCode
        // other than "0" or an empty result draws nothing.
        HttpClientFactory.get(WeatherService::class.java, Type.FINISH).getStormData()
            .compose(rxSchedulerHelper())
            .subscribe(ProgressSubscriber(activity!!, object : SubscriberListener<StormModel> {
                override fun onSuccess(data: StormModel?) {
                    if (data == null || data.errorCode != "0") {
                        return
                    }
                    if (data.result == null || data.result.size == 0) {
                        return
                    }
                    for (i in data.result) {
                        getStormList(i.id.toString())
                    }
                }

                override fun onFailure(throwable: Throwable) {
                }
            }))
    }

    /**
     * 获取当前台风数据
     */
    private fun getStormList(stormId: String) {
        HttpClientFactory.get(WeatherService::class.java, Type.FINISH)
            .getStormListData(stormId)
            .compose(rxSchedulerHelper())
            .subscribe(ProgressSubscriber(activity!!, object : SubscriberListener<StormListModel> {
                override fun onSuccess(data: StormListModel?) {
                    if (data == null || data.errorCode != "0" || data.result == null) {
                        return
                    }
                    // Forecast tracks are drawn before the present track, and the present track
                    // adds the storm-center marker.
                    initForecastData(data.result.forecastdatalist)
                    initPresentData(data.result.presentdatalist)
                }

                override fun onFailure(throwable: Throwable) {

                }
            }))

    }

    /**
     * 推测台风路线
     */
    private fun initForecastData(data: List<ForecastdatalistBean>) {
        // Each forecast entry with points becomes a polyline at alpha 125, plus one storm-locus
        // marker per point.
        for (item in data) {
            if (item.storm != null && item.storm.size >= 1) {
                val markerPoints = ArrayList<MarkerOptions>()
                val pointsData = ArrayList<LatLng>()
                for (point in item.storm) {
                    pointsData.add(LatLng(point.lat, point.lon))
                    markerPoints.add(
                        MarkerOptions().position(LatLng(point.lat, point.lon))
                            .title("storm-locus")
                            .icon(getStormBitmap())
                    )
                }
                aMap.addPolyline(
                    PolylineOptions()
                        .addAll(pointsData)
                        .width(5f)
                        .color(Color.argb(125, 255, 255, 255))
                        .zIndex(5f)
                )
                // Passing false to addMarkers leaves the camera where it is.
                aMap.addMarkers(markerPoints, false)
            } else {
                break
            }
        }
    }


    /**
     * 当前台风路线
     */
    private fun initPresentData(data: List<PresentdatalistBean>) {
        // The present track is drawn fully opaque (alpha 255), while forecast tracks use alpha
        // 125.
        val pointsData = ArrayList<LatLng>()
        val markerPoints = ArrayList<MarkerOptions>()
        for (item in data) {
            pointsData.add(LatLng(item.lat, item.lon))
            markerPoints.add(
                MarkerOptions().position(LatLng(item.lat, item.lon)).title("storm-locus")
                    .icon(getStormBitmap())
            )
        }
        aMap.addPolyline(
            PolylineOptions()
                .addAll(pointsData)
                .width(5f)
                .color(Color.argb(255, 255, 255, 255))
                .zIndex(5f)
        )
        aMap.addMarkers(markerPoints, false)
        // The storm marker sits on the last point; an empty present list has none.
        if (pointsData.isNotEmpty()) initStormMarker(pointsData.last())
    }


    /**
     * Inflates and renders a fresh layout on every call, so each track point builds its own
     * bitmap.
     */
    private fun getStormBitmap(): BitmapDescriptor {
        val view =
            LayoutInflater.from(activity).inflate(R.layout.weather_strom_marker, null)
        val bitmap: Bitmap = BitmapUtils.getBitmap(view)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    /**
     * Decodes the weather_storm drawable from resources for the marker at the storm's last present
     * position.
     */
    private fun initStormMarker(latLng: LatLng) {
        aMap.addMarker(
            MarkerOptions()
                .title("storm-center")
                .position(latLng)
                .icon(
                    BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(
                            resources,
                            R.drawable.weather_storm
                        )
                    )
                )
        )
    }

    /**
     * 初始化船Marker
     */
    private fun initShipMarker(lat: Double, log: Double) {
        // Adds a "ship" marker on every call. Earlier ship markers stay until initData clears the
        // map.
        aMap.addMarker(
            MarkerOptions().title("ship")
                .position(LatLng(lat, log))
                .icon(
                    BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(
                            resources,
                            R.drawable.weather_ship
                        )
                    )
                )
        )
    }

    /**
     * 加载本地地图数据（自定义地图数据）
     */
    private fun useOMCMap() {
        // Tiles come from a LocalTileProvider built on the activity, and the resulting overlay is
        // kept in tileOverlay.
        tileOverlay = aMap.addTileOverlay(
            TileOverlayOptions().tileProvider(
                LocalTileProvider(
                    activity
                )
            )
        )
    }

    /**
     * 初始化地图陆地边界
     */
    private fun initMapData() {
        //region 加载高德地图显示界限数据
        val mapData = MapDataUtils.getMapData(activity, "GSHHS_c_L1.json")
        // Each geometry's coordinate rings become filled polygons. Each point is read as [lon,
        // lat], so item[1] is the latitude.
        if (mapData != null) {
            if (mapData.geometries != null) {
                for (geometriesBean in mapData.geometries) {
                    if (geometriesBean.coordinates == null) {
                        break
                    }
                    for (coordinates in geometriesBean.coordinates) {
                        val points = ArrayList<LatLng>()
                        for (item in coordinates) {
                            var log = item[0]
                            // Longitudes above 179.5 are clamped: a point at 180.0 is drawn at
                            // 179.5, while its latitude is unchanged.
                            if (item[0] > 179.5) {
                                log = 179.5
                            }
                            points.add(LatLng(item[1], log))
                        }
                        aMap.addPolygon(
                            PolygonOptions().addAll(points)
                                .strokeWidth(5f) // 多边形的边框
                                .strokeColor(Color.argb(255, 164, 215, 133)) // 边框颜色
                                .fillColor(Color.argb(255, 164, 215, 133)) // 多边形的填充色
                                .zIndex(3f) //z-index越大，越靠近用户或屏幕
                        )
                    }
                }
            }
        }
        //endregion
    }


    /**
     * 初始化县级区域Marker
     */
    private fun initAreaMarker(
        lat: Double,
        log: Double,
        name: String,
        key: String,
        isCheck: Boolean = false
    ) {
        // The marker sits 0.22 degrees south and 0.1 degrees east of the stored center; for
        // example, a center of (20.0, 110.0) places it at (19.78, 110.1).
        val latLng = LatLng(lat - 0.22, log + 0.1)
        // The title encodes the name and key for the click listener and initCheckAreaIcon. isCheck
        // defaults to false, so every marker starts unselected.
        val options = MarkerOptions()
            .title("area-$name-$key")
            .icon(getMarkerBitmap(isCheck, name, key))
            .position(latLng)
        aMap.addMarker(options)
    }

    /**
     * TTS start callback. It swaps the play image's background to the animation and keeps a
     * reference for stopPlay.
     */
    override fun onStar() {
        //动画开始
        isPlay=true
        weather_play_img.setBackgroundResource(R.drawable.msg_play_text)
        textPlayAnimation = weather_play_img.background as AnimationDrawable
        textPlayAnimation?.start()
    }


    /**
     * TTS completion callback, which stops the animation.
     */
    override fun onSuccess() {
        isPlay=false
        //动画暂停
        stopPlay()

    }

    /**
     * Also runs when the fragment is hidden. Selecting frame index 2 before stopping leaves the
     * image on a fixed frame.
     */
    private fun stopPlay() {
        TtsPlayUtils.stopPlay()
        textPlayAnimation?.selectDrawable(2)
        textPlayAnimation?.stop()
    }

    /**
     * 接收到定位信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivedGps(gpsStatusResponse: GpsStatusResponse?) {
        if (gpsStatusResponse != null) {
            // The received lat/lon are integers scaled by 600000 (degrees times 60 minutes times
            // 10000), so dividing gives decimal degrees; for example 11772000 / 600000 = 19.62.
            receivedShip(gpsStatusResponse.lat * 1.0 / 600000, gpsStatusResponse.lon * 1.0 / 600000)
        }
    }

    /**
     * A VL250 reports its position in degrees.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivedGps(resp: Vl250DynamicResp?) {
        // Degrees are passed straight through, without the scaling used by the other handler.
        resp?.let { receivedShip(it.lat, it.lon) }
    }

    /**
     * The ship's position feeds the marker, the stored MMKV values and the area lookup.
     */
    private fun receivedShip(lat: Double, lon: Double) {
        // The marker, the stored "lat"/"lon" values and the area selection all use the same
        // position.
        initShipMarker(lat, lon)
        MMKVUtils.encode("lon", lon)
        MMKVUtils.encode("lat", lat)
        val areaKey = FishingDateUtils.isInArea(lat, lon)
        // Uses the same delayed selection as initLocation, so the list and outline follow the
        // latest position.
        Handler().postDelayed({
            onCheckInitData(areaKey)
        }, 1200)
    }


    private fun applyLocation() {
        // Asks for both coarse and fine location permissions in one request.
        ActivityCompat.requestPermissions(
            activity!!,
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ), 0x000
        )
    }

    override fun onResume() {
        super.onResume()
        weather_map.onResume()
    }

    override fun onPause() {
        super.onPause()
        weather_map.onPause()
    }

    override fun onDestroyView() {
        // The map view is destroyed before super.onDestroyView runs.
        weather_map.onDestroy()
        super.onDestroyView()
    }

    /**
     * Pairs with the guarded registration in onActivityCreated, so registration lasts until
     * onDestroy rather than only as long as the view.
     */
    override fun onDestroy() {
        super.onDestroy()
        //反注册
        EventBus.getDefault().unregister(this)
    }
}
