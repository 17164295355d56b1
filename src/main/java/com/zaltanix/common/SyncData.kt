/*
 * Syncs server data into the local database and reports each outcome to a caller's callback as an
 * Int code. getData sets the shared userModel and then runs a fixed chain: contacts are fetched
 * and stored, and only after that are messages fetched, rewritten and saved. getAreaData stores
 * the area table. isUpdate reads that table to turn weather-message keys into area names, and
 * getNowAndPresentWeather reads it to find an area's coordinates. The weather results replace the
 * stored rows for that area.
 */
package com.zaltanix.common

import android.content.Context
import android.os.Handler
import com.zaltanix.common.connection.model.NewMessageModel
import com.zaltanix.common.constant.ContentType
import com.zaltanix.common.constant.GlobalInstance
import com.zaltanix.common.db.DBHelper
import com.zaltanix.common.http.HttpClientFactory
import com.zaltanix.common.http.Type
import com.zaltanix.common.http.api.ApiService
import com.zaltanix.common.http.rxSchedulerHelper
import com.zaltanix.common.http.subscribers.ProgressSubscriber
import com.zaltanix.common.http.subscribers.SubscriberListener
import com.zaltanix.common.model.AreaBeanModel
import com.zaltanix.common.model.AreaIconWeatherModel
import com.zaltanix.common.model.AreaListResponse
import com.zaltanix.common.model.ContactModel
import com.zaltanix.common.model.DbAreaModel
import com.zaltanix.common.model.DbContact
import com.zaltanix.common.model.DbMessage
import com.zaltanix.common.model.DbMsgWeather
import com.zaltanix.common.model.LocationWeatherBean
import com.zaltanix.common.model.LocationWeatherModel
import com.zaltanix.common.model.MsgResponseModel
import com.zaltanix.common.model.UserModel
import com.zaltanix.common.model.WeatherModel
import com.zaltanix.common.utils.DateUtil
import com.zaltanix.common.utils.GsonUtil
import com.zaltanix.common.utils.LogUtils
import org.greenrobot.eventbus.EventBus
import org.xutils.db.sqlite.WhereBuilder
import java.util.Calendar

object SyncData {
    /**
     * Callback codes are 0 for success, 1 when the contact step fails and 2 when the message step
     * fails. The area and weather calls pass a literal 1 on failure, which is the same value as
     * contactError.
     */
    private val success = 0
    private val contactError = 1
    private val msgError = 2
    /**
     * Only getData sets this, and the two message-chain requests read it. If it is null, the safe
     * call leaves a null and toString sends the text "null" as the id.
     */
    private var userModel: UserModel? = null

    /**
     * The user is captured before the chain starts, so each request in this chain uses the same
     * snapshot.
     */
    fun getData(context: Context, isShowLoading: Boolean, callback: (Int) -> Unit) {
        userModel = GlobalInstance.instance.user
        getContacts(context, isShowLoading, callback)
    }

    private fun getContacts(context: Context, isShowLoading: Boolean, callback: (Int) -> Unit) {
        HttpClientFactory.get(ApiService::class.java, Type.OLD).getContacts(userModel?.id.toString())
            .compose(rxSchedulerHelper())
            .subscribe(ProgressSubscriber(
                context, object : SubscriberListener<ContactModel> {
                    override fun onSuccess(data: ContactModel?) {
                        // An empty or missing contact list counts as a failure, so the stored
                        // contacts are kept and no messages are fetched.
                        if (data?.response?.contacts != null && data.response?.contacts!!.size > 0) {
                            // The whole contact table is deleted before saving, so the server list
                            // replaces it rather than merging into it.
                            DBHelper.getDbManager().delete(DbContact::class.java)
                            DBHelper.getDbManager().saveOrUpdate(data.response?.contacts)
                            getMsg(context, isShowLoading, callback)
                        } else {
                            callback(contactError)
                        }
                    }

                    override fun onFailure(throwable: Throwable?) {
                        callback(contactError)
                    }
                }, isShowLoading = isShowLoading
            ))
    }

    private fun getMsg(context: Context, isShowLoading: Boolean, callback: (Int) -> Unit) {
        // Takes the newest stored message by send_time, with the descending flag set.
        val dbmsg = DBHelper.getDbManager().selector(DbMessage::class.java).orderBy("send_time", true).findFirst()
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, -5)
        val lastWeekDay = calendar.time
        var lastTime = lastWeekDay.time
        // The start time is now minus five days unless that message's updateTime is older. For
        // example, if now minus five days is T and the stored updateTime is T minus two days, the
        // request starts at T minus two days. A newer stored time leaves it at T, so the window
        // never covers less than five days.
        if (dbmsg?.updateTime != null && dbmsg.updateTime!! <= lastTime) {
            lastTime = dbmsg.updateTime!!
        }
        // The start time goes to the server as epoch milliseconds in string form.
        HttpClientFactory.get(ApiService::class.java, Type.OLD).getMsg(userModel?.id.toString(), lastTime.toString())
            .compose(rxSchedulerHelper())
            .subscribe(ProgressSubscriber(
                context, object : SubscriberListener<MsgResponseModel> {
                    override fun onSuccess(data: MsgResponseModel?) {
                        // A null response makes both checks true, so it is reported as msgError.
                        // Only an empty or "0" errorCode counts as success.
                        if (data?.errorCode != "" && data?.errorCode != "0") {
                            callback(msgError)
                        } else {
                            // The callback fires before the messages are written, so the caller
                            // cannot rely on the database already holding them.
                            callback(success)
                            if (data!!.msgResponse.dbMessageList != null && data!!.msgResponse.dbMessageList.size > 0) {
                                val dbMsgData = data!!.msgResponse.dbMessageList
                                isUpdate(dbMsgData)
                            }
                        }
                    }

                    override fun onFailure(throwable: Throwable?) {
                        callback(msgError)
                    }
                }, isShowLoading = isShowLoading
            ))
    }

    /**
     * Saves the incoming messages and posts a NewMessageModel unless every id was already stored.
     */
    private fun isUpdate(dbMsgList: List<DbMessage>) {
        val msgids = ArrayList<Long?>()
        val messages = ArrayList<DbMessage>()
        for (message in dbMsgList) {
            msgids.add(message.msgId)
            if (message.contentType == ContentType.WEATHER) {//天气信息
                // A weather message's content is a JSON list, but only its first element is kept.
                // The content is rewritten as that single object in JSON form.
                val weather = GsonUtil.parseString2List(message.content, DbMsgWeather::class.java)
                var locname = weather[0]
                val dbmanager = DBHelper.getDbManager().selector(DbAreaModel::class.java)
                // An area not stored yet (getAreaData fills the table) keeps its key.
                val db = dbmanager.where("key", "=", locname?.key).findFirst()
                if (db != null) locname?.key = db.areaName
                message.content = GsonUtil.toJson(locname!!)
                messages.add(message)
            } else {
                messages.add(message)
            }
        }
        // This query must run before the save on the next line so that it counts only messages
        // stored before this sync. Run after the save, it would always match and no event would be
        // posted.
        val beans = DBHelper.getDbManager().selector(DbMessage::class.java).where("msg_id", "in", msgids).findAll()
        DBHelper.getDbManager().saveOrUpdate(messages)
        // For example, with 3 incoming messages and 2 already stored, the sizes differ and the
        // event carries all 3 messages, not just the new one.
        if (beans != null && beans.size == dbMsgList.size) {
            LogUtils.d("SyncData===暂无新消息")
        } else {
            // Handler() binds to the calling thread's Looper, so this path needs to run on a
            // thread that has one. The event is posted 500 ms later.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    EventBus.getDefault().post(NewMessageModel(dbMsgList))
                }

            }, 500)
        }
    }

    fun getAreaData(context: Context, isShowLoading: Boolean, callback: (Int) -> Unit) {
        HttpClientFactory.get(ApiService::class.java, Type.OLD).getHaiNanArea("")
            .compose(rxSchedulerHelper())
            .subscribe(ProgressSubscriber(
                context, object : SubscriberListener<AreaListResponse> {
                    override fun onSuccess(data: AreaListResponse?) {
                        // Unlike getMsg, only an empty errorCode counts as success here, and an
                        // empty area list counts as failure.
                        if (data != null && data.errorCode == "" && data.areaBeanModels != null && data.areaBeanModels.size > 0) {
                            val areaBeanModels = data.areaBeanModels
                            saveAreaData(areaBeanModels, callback)
                        } else {
                            callback(1)
                        }
                    }

                    override fun onFailure(throwable: Throwable?) {
                        callback(1)
                    }
                }, isShowLoading = isShowLoading
            ))
    }

    /**
     * Each area is copied into a DbAreaModel, with its points serialized to JSON. saveOrUpdate
     * runs without a delete first, so areas missing from the response stay in the table.
     */
    private fun saveAreaData(areaBeanModels: List<AreaBeanModel>, callback: (Int) -> Unit) {
        val dbAreas = ArrayList<DbAreaModel>()
        for (i in areaBeanModels.indices) {
            val areaBean = areaBeanModels[i]
            val dbArea = DbAreaModel()
            dbArea.areaName = areaBean.areaName
            dbArea.key = areaBean.key
            dbArea.lonCenter = areaBean.lonCenter
            dbArea.latCenter = areaBean.latCenter
            dbArea.points = GsonUtil.toJson(areaBean.points)
            dbAreas.add(dbArea)
        }
        DBHelper.getDbManager().saveOrUpdate(dbAreas)
        callback(success)
    }

    /**
     * The area's centre coordinates are sent as longitude and then latitude. If the key is not in
     * the area table, no request is made and the callback is never called, so getAreaData has to
     * have filled the table first.
     */
    fun getNowAndPresentWeather(areaId: String, context: Context, callback: (Int) -> Unit) {
        val dbArea = DBHelper.getDbManager().selector(DbAreaModel::class.java).where("key", "=", areaId)
            .findFirst()
        if (dbArea != null) {
            HttpClientFactory.get(ApiService::class.java, Type.OLD)
                .getNowAndPresentWeather(dbArea.lonCenter.toString(), dbArea.latCenter.toString())
                .compose(rxSchedulerHelper())
                .subscribe(ProgressSubscriber(
                    context, object : SubscriberListener<LocationWeatherModel> {
                        override fun onSuccess(data: LocationWeatherModel?) {
                            // Success requires an empty errorCode and a non-null r list.
                            if (data!!.errorCode == "" && data.r != null) {
                                savePresent(areaId, data.r, callback)
                            } else {
                                callback(1)
                            }
                        }

                        override fun onFailure(throwable: Throwable?) {
                            callback(1)
                        }
                    }))
        }
    }

    /**
     * Deleting the area's rows first means the new list replaces the old one completely. An empty
     * list leaves no rows, yet the callback still reports success.
     */
    private fun savePresent(areaId: String, dataList: List<LocationWeatherBean>, callback: (Int) -> Unit) {
        DBHelper.getDbManager().delete(WeatherModel::class.java, WhereBuilder.b("areaId", "=", areaId))
        val weatherList = ArrayList<WeatherModel>()
        val iconList = ArrayList<AreaIconWeatherModel>()
        var count = 0
        for (bean in dataList) {
            // Only the first entry creates an icon record. For example, 3 entries give weather
            // rows of type 0, 1 and 2, plus one icon row with entry 0's skycon.
            if (count == 0) {
                val iconModel = AreaIconWeatherModel()
                iconModel.areaId = areaId
                iconModel.skycon = bean.skycon
                iconModel.updateTime = System.currentTimeMillis()
                iconList.add(iconModel)
            }
            val model = WeatherModel()
            model.areaId = areaId
            model.direction = bean.direction
            model.speed = bean.speed
            model.visibility = bean.visibility
            model.skycon = bean.skycon
            model.temperature = bean.temperature
            model.windGrade = bean.windGrade
            model.waveheight = bean.waveheight
            model.receiveTime = DateUtil.getNowDateShort()
            // The type is the entry's position in the response, so row order carries meaning and
            // is kept.
            model.type = count
            weatherList.add(model)
            count++
        }
        DBHelper.getDbManager().saveOrUpdate(weatherList)
        DBHelper.getDbManager().saveOrUpdate(iconList)
        callback(success)
    }
}
