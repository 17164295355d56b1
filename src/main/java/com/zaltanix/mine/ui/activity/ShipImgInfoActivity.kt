/*
 * Shows four ship photos in fixed slots, filling them from the server on every resume, and lets
 * the user open an existing photo or supply a new one. A tap stores the slot's type code in model,
 * then opens ShipImgDetailActivity if the slot has a URL, or else the picker dialog. The dialog
 * calls shot() for the camera or choice() for the gallery. Either source is cropped by
 * ImgCutActivity at 16:13, and the crop result goes to showImg, which previews the image and
 * uploads it. model and mImageFile must survive from the tap until the results come back, since
 * the result callbacks read them.
 */
package com.zaltanix.mine.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.zaltanix.common.base.NewBaseResponse
import com.zaltanix.common.base.ToolBarActivity
import com.zaltanix.common.constant.GlobalInstance
import com.zaltanix.common.http.HttpClientFactory
import com.zaltanix.common.http.rxSchedulerHelper
import com.zaltanix.common.http.Type
import com.zaltanix.common.http.subscribers.ProgressSubscriber
import com.zaltanix.common.http.subscribers.SubscriberListener
import com.zaltanix.common.listener.OnSelectImgListener
import com.zaltanix.common.utils.AndroidUtil
import com.zaltanix.common.utils.DialogUtils
import com.zaltanix.common.utils.GlideUtils
import com.zaltanix.common.utils.ToastUtils
import com.zaltanix.mine.R
import com.zaltanix.mine.api.MineApiService
import com.zaltanix.mine.model.ShipInfoModel
import com.zaltanix.mine.model.ShipInfoResponseModel

import java.io.File
import java.io.IOException

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ShipImgInfoActivity : ToolBarActivity(), View.OnClickListener, OnSelectImgListener {
    /**
     * Read once at construction; initData and submitHeadImg dereference the user with !!, so a
     * user must be set before this screen loads.
     */
    private val userModel = GlobalInstance.instance.user

    /**
     * Each URL holds its slot's current image: an empty string makes a tap open the picker, and
     * any other value makes a tap open the detail screen.
     */
    private var urlTop = ""
    private var urlBottom = ""
    private var urlLeftAndRight = ""
    private var urlDevice = ""
    /**
     * Slot type codes: the same numbers go out as the upload "type" and the detail "type" extra,
     * and come back as the strings "3" to "6" in initImgData.
     */
    private val TOP = 3
    private val BOTTOM = 4
    private val LEFTANDRIGHT = 5
    private val DEVICE = 6


    /**
     * Last tapped slot, set in onClick and read later in showImg and submitHeadImg; its starting
     * value 0 matches no slot, so showImg does nothing.
     */
    private var model: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.mine_ship_img_info
    }

    /**
     * Reloads from the server each time the screen returns to the front, for example after
     * ShipImgDetailActivity closes.
     */
    override fun onResume() {
        super.onResume()
        initData()
    }

    override fun initView() {
        super.initView()
        // Two tiles fit per row after 24dp of margin, and the height keeps the 16:13 crop ratio:
        // if the window is 1080px and the margin is 72px, the width is 504 and the height is
        // 504*13/16 = 409 after integer division.
        val width = (AndroidUtil.getWindowWidth() - AndroidUtil.dip2px(this, (12 + 12f))) / 2
        val height = width * 13 / 16
        // One params object is shared by all four tiles, so they are all the same size.
        val params = LinearLayout.LayoutParams(width, height)
        val imgTop = findViewById<ImageView>(R.id.mine_ship_img_top)
        imgTop.layoutParams = params
        val imgBottom = findViewById<ImageView>(R.id.mine_ship_img_bottom)
        imgBottom.layoutParams = params
        val imgLeftAndRight = findViewById<ImageView>(R.id.mine_ship_img_left_right)
        imgLeftAndRight.layoutParams = params
        val imgDevice = findViewById<ImageView>(R.id.mine_ship_img_device)
        imgDevice.layoutParams = params

        // The activity is the click listener, and onClick tells the tiles apart by view id.
        val view = this
        imgTop.setOnClickListener(view)
        imgBottom.setOnClickListener(view)
        imgLeftAndRight.setOnClickListener(view)
        imgDevice.setOnClickListener(view)
    }

    override fun initData() {
        // Only a response with errorCode "0" fills the slots; a failure is ignored and leaves the
        // current URLs and images as they are.
        val apiService = HttpClientFactory.get(MineApiService::class.java, Type.FINISH)
        apiService.getShipDetails(userModel!!.id, userModel!!.mmsi)
                .compose(rxSchedulerHelper())
                .subscribe(ProgressSubscriber(this,
                        object : SubscriberListener<ShipInfoResponseModel> {
                            override fun onSuccess(data: ShipInfoResponseModel?) {
                                if (data != null && data.errorCode == "0") {
                                    initImgData(data.shipInfoModel.shipPictures)
                                }
                            }

                            override fun onFailure(throwable: Throwable?) {
                            }
                        }))
    }

    override fun onClick(v: View?) {
        // Each branch sets model before anything else, because the dialog callbacks and the later
        // activity results depend on it to pick the slot.
        when (v!!.id) {
            R.id.mine_ship_img_top -> {
                model = TOP
                if (urlTop == "") {
                    DialogUtils.showSelectImgDialog(this, this)
                } else {
                    val intent = Intent(this, ShipImgDetailActivity::class.java)
                    intent.putExtra("url", urlTop)
                    intent.putExtra("type", model.toString())
                    startActivity(intent)
                }
            }
            R.id.mine_ship_img_bottom -> {
                model = BOTTOM
                if (urlBottom == "") {
                    DialogUtils.showSelectImgDialog(this, this)
                } else {
                    val intent = Intent(this, ShipImgDetailActivity::class.java)
                    intent.putExtra("url", urlBottom)
                    intent.putExtra("type", model.toString())
                    startActivity(intent)
                }
            }
            R.id.mine_ship_img_left_right -> {
                model = LEFTANDRIGHT
                if (urlLeftAndRight == "") {
                    DialogUtils.showSelectImgDialog(this, this)
                } else {
                    val intent = Intent(this, ShipImgDetailActivity::class.java)
                    intent.putExtra("url", urlLeftAndRight)
                    intent.putExtra("type", model.toString())
                    startActivity(intent)
                }
            }
            R.id.mine_ship_img_device -> {
                model = DEVICE
                if (urlDevice == "") {
                    DialogUtils.showSelectImgDialog(this, this)
                } else {
                    val intent = Intent(this, ShipImgDetailActivity::class.java)
                    intent.putExtra("url", urlDevice)
                    intent.putExtra("type", model.toString())
                    startActivity(intent)
                }
            }

        }
    }


    /**
     * Request codes that onActivityResult dispatches on; REQUEST_CUT is separate from both picture
     * sources, so a crop result is never mistaken for one of them.
     */
    private val REQUEST_CAMERA = 1
    private val REQUEST_ALBUM = 2
    private val REQUEST_CUT = 4
    private val IMAGE_UNSPECIFIED = "image/*"

    /**
     * Target file for a camera capture, replaced by each call to createImageFile.
     */
    private var mImageFile: File? = null


    override fun shot() {
        // From API 23 on, both camera and storage permission must be granted; if either is
        // missing, both are requested with code 101 and this call does not open the camera.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this.applicationContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this.applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                this.requestPermissions(arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), 101)
            } else {
                selectCamera()
            }
        } else {
            selectCamera()
        }
    }


    /**
     * Creates the empty file first and then hands the camera app a FileProvider content URI, so it
     * can write into the app's own pictures folder; if the file could not be made, it returns
     * without doing anything.
     */
    private fun selectCamera() {
        createImageFile()
        if (!mImageFile!!.exists()) {
            return
        }
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(applicationContext, "com.zaltanix.fishingboats.fileprovider", mImageFile!!))
        startActivityForResult(intent, REQUEST_CAMERA)
    }

    private fun createImageFile() {
        // A name based on the current time keeps each capture apart; an IOException is only
        // printed, and the callers' exists() checks catch a file that failed.
        mImageFile = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "${System.currentTimeMillis()}.jpg")
        try {
            mImageFile!!.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun choice() {
        selectAlbum()

    }

    private fun selectAlbum() {
        val getAlbum = Intent(Intent.ACTION_PICK)
        getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED)
        startActivityForResult(getAlbum, REQUEST_ALBUM)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CAMERA -> {
                // A resultCode of 0 is RESULT_CANCELED, so a cancelled capture stops here without
                // cropping.
                if (mImageFile == null || resultCode == 0) {
                    return
                }
                val intent = Intent()
                intent.putExtra("ratioX", 16)
                intent.putExtra("ratioY", 13)

                intent.setClass(this, ImgCutActivity::class.java)
                // The crop screen gets a file URI to the captured image and the same 16:13 ratio
                // as the tiles.
                intent.data = Uri.fromFile(mImageFile)
                startActivityForResult(intent, REQUEST_CUT)
            }
            REQUEST_ALBUM -> {
                // This also replaces mImageFile; the crop works on the picked item's URI, and a
                // null data Intent leads to no crop.
                createImageFile()
                if (!mImageFile!!.exists()) {
                    return
                }
                data?.let {
                    val intent = Intent()
                    intent.putExtra("ratioX", 16)
                    intent.putExtra("ratioY", 13)
                    intent.setClass(this, ImgCutActivity::class.java)
                    intent.data = it.data

                    startActivityForResult(intent, REQUEST_CUT)
                }
            }
            REQUEST_CUT -> {
                // A crop result with an empty dataString stops here; a null data Intent also does
                // nothing, because of the let below.
                if (data != null)
                    if ("" == data.dataString)
                        return
                data?.let {
                    showImg(it)
                }
            }
        }
    }

    /**
     * Stores the new URL, so the next tap on this slot opens the detail screen instead of the
     * picker; the preview uses radius 5, while server images use 8.
     */
    private fun showImg(data: Intent) {
        when (model) {
            TOP -> {
                urlTop = data.dataString!!
                GlideUtils.loadFilletImage(this, data.dataString!!, 5, findViewById(R.id.mine_ship_img_top))
                submitHeadImg(data!!.data!!)
            }
            BOTTOM -> {
                urlBottom = data.dataString!!
                GlideUtils.loadFilletImage(this, data.dataString!!, 5, findViewById(R.id.mine_ship_img_bottom))
                submitHeadImg(data!!.data!!)
            }
            LEFTANDRIGHT -> {
                urlLeftAndRight = data.dataString!!
                GlideUtils.loadFilletImage(this, data.dataString!!, 5, findViewById(R.id.mine_ship_img_left_right))
                submitHeadImg(data!!.data!!)
            }
            DEVICE -> {
                urlDevice = data.dataString!!
                GlideUtils.loadFilletImage(this, data.dataString!!, 5, findViewById(R.id.mine_ship_img_device))
                submitHeadImg(data!!.data!!)
            }

        }
    }


    /**
     * 上传船舶图片
     */
    private fun submitHeadImg(uri: Uri) {
        val mUser = GlobalInstance.instance.user
        // Turns the content URI into a file path, then builds four multipart parts: the file as
        // "voyageFile", the mmsi, the slot type from model, and a fixed "1".
        val file = File(AndroidUtil.getRealFilePath(application, uri))
        val body = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val paramsVideo = MultipartBody.Part.createFormData("voyageFile", file.name, body)
        val voyageNumber = RequestBody.create(MediaType.parse("multipart/form-data"), mUser!!.mmsi)
        val type = RequestBody.create(MediaType.parse("multipart/form-data"), model.toString())
        val mgs = RequestBody.create(MediaType.parse("multipart/form-data"), "1")

        val apiService = HttpClientFactory.get(MineApiService::class.java, Type.FINISH)
        apiService.setShipImage(voyageNumber, type, mgs, paramsVideo)
                .compose(rxSchedulerHelper())
                .subscribe(ProgressSubscriber(this,
                        object : SubscriberListener<NewBaseResponse> {
                            override fun onSuccess(data: NewBaseResponse?) {
                                // A rejected upload is told as a failed one.
                                if (data == null || data.errorCode != "0") {
                                    ToastUtils.showToast(this@ShipImgInfoActivity, getString(R.string.upload_ship_img_error))
                                }
                            }

                            // The local URL and preview stay set even when the upload fails; only
                            // a toast reports it.
                            override fun onFailure(throwable: Throwable?) {
                                ToastUtils.showToast(this@ShipImgInfoActivity, getString(R.string.upload_ship_img_error))
                            }
                        }))
    }

    /**
     * 初始化图片
     */
    private fun initImgData(mImgList: List<ShipInfoModel.ShipPicturesBean>) {
        // Maps each server type string to its slot; unknown types are skipped, a later entry of
        // the same type replaces an earlier one, and slots missing from the list keep their
        // previous URL, since nothing is cleared.
        for (bean in mImgList) {
            when (bean.type) {
                "3" -> {
                    urlTop = bean.originalUrl
                    GlideUtils.loadFilletImage(this, bean.originalUrl, 8, findViewById(R.id.mine_ship_img_top))

                }
                "4" -> {
                    urlBottom = bean.originalUrl
                    GlideUtils.loadFilletImage(this, bean.originalUrl, 8, findViewById(R.id.mine_ship_img_bottom))
                }
                "5" -> {
                    urlLeftAndRight = bean.originalUrl
                    GlideUtils.loadFilletImage(this, bean.originalUrl, 8, findViewById(R.id.mine_ship_img_left_right))
                }
                "6" -> {
                    urlDevice = bean.originalUrl
                    GlideUtils.loadFilletImage(this, bean.originalUrl, 8, findViewById(R.id.mine_ship_img_device))

                }

            }
        }
    }

}
