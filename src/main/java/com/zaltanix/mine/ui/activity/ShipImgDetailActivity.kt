/*
 * Shows one ship image from a URL and lets the user replace it with a photo from the camera or the
 * album. The flow runs through permission checks, a camera target file and the system picker, then
 * ImgCutActivity with a 16:13 frame, whose result comes back under REQUEST_CUT. The cropped file
 * is uploaded with the user's mmsi, the type string taken from the launching intent and a fixed
 * source of "1". The new image is also drawn with rounded corners in place of the old one.
 */
package com.zaltanix.mine.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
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
import com.zaltanix.common.utils.AndroidUtil
import com.zaltanix.common.utils.GlideUtils
import com.zaltanix.common.utils.ToastUtils
import com.zaltanix.mine.R
import com.zaltanix.mine.api.MineApiService
import java.io.File
import java.io.IOException
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ShipImgDetailActivity : ToolBarActivity() , View.OnClickListener{

    private  val REQUEST_CAMERA = 1
    private  val REQUEST_ALBUM = 2
    private  val REQUEST_CUT = 4
    private val IMAGE_UNSPECIFIED = "image/*"
    private var mImageFile: File? = null
    /**
     * Read from the intent extra "type" in initView with !!, so starting this screen without it
     * throws; it is sent unchanged as the upload's type part.
     */
    lateinit var type:String
    override fun getLayoutId(): Int {
        return R.layout.mine_ship_img_detail
    }

    override fun initView() {
        super.initView()
        val intent=intent
        val url=intent.getStringExtra("url")
        type=intent.getStringExtra("type")!!
        GlideUtils.loadImage(this,url,2,
            findViewById(R.id.mine_ship_img_detail))
        findViewById<LinearLayout>(R.id.mine_image_camera).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mine_image_album).setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        // Only the two layouts registered in initView call this, each with its own non-null view.
        when(v!!.id) {
            R.id.mine_image_camera -> {
                shot()
            }
            R.id.mine_image_album -> {
                selectAlbum()
            }
        }
    }
    /**
     * On API 23 and above both camera and storage must be granted; otherwise both are requested
     * with code 101 and the camera stays closed for this tap.
     */
    fun shot(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    applicationContext, Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                    applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                //检查权限（NEED_PERMISSION）是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
                requestPermissions(
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ), 101
                )
            } else {
                selectCamera()
            }
        } else {
            selectCamera()
        }
    }

    /**
     * 打开照相机 选择照相机
     */
    private fun selectCamera() {
        createImageFile()
        // Stops without any message if the target file could not be created.
        if (!mImageFile!!.exists()) return
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The authority string must match a FileProvider declared in the manifest, or
        // getUriForFile throws.
        intent.putExtra(
            MediaStore.EXTRA_OUTPUT,
            FileProvider.getUriForFile(
                applicationContext, "com.zaltanix.fishingboats.fileprovider",
                mImageFile!!
            )
        )
        startActivityForResult(intent, REQUEST_CAMERA)
    }

    /**
     * 创建图片文件
     */
    private fun createImageFile() {

        mImageFile =
            File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis().toString() + ".jpg")
        // A failed createNewFile is only logged; callers detect it by checking exists().
        try {
            mImageFile!!.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * 选择相册
     */
    private fun selectAlbum() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.setDataAndType(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED
        )
        startActivityForResult(intent, REQUEST_ALBUM)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CAMERA) {
            // A non-cancelled camera result uses the file prepared before launch, and the extras
            // set the crop frame to 16:13, for example 1600 by 1300 pixels.
            if (mImageFile != null && resultCode != Activity.RESULT_CANCELED) {
                val intent = Intent()
                intent.putExtra("ratioX", 16)
                intent.putExtra("ratioY", 13)
                intent.setClass(this, ImgCutActivity::class.java)
                intent.data = Uri.fromFile(mImageFile)
                startActivityForResult(intent, REQUEST_CUT)
            }
        } else if (requestCode == REQUEST_ALBUM) {
            //相册
            createImageFile()
            if (!mImageFile!!.exists()) return
            // Null data means the picker returned nothing, so no crop screen opens; otherwise the
            // picked URI goes to the cropper with the same 16:13 ratio.
            if (data != null) {
                val intent = Intent()
                intent.putExtra("ratioX", 16)
                intent.putExtra("ratioY", 13)
                intent.setClass(this, ImgCutActivity::class.java)
                intent.data = data.data
                startActivityForResult(intent, REQUEST_CUT)
            }

        } else if (requestCode == REQUEST_CUT) {
            // Null data means the crop was cancelled or compression never finished, so nothing is
            // uploaded or drawn.
            if (data != null && "" != data.dataString) {
                val uri = data.data ?: return
                // The upload starts before the new image is drawn, and both use the same returned
                // URI.
                submitHeadImg(uri)
                GlideUtils.loadFilletImage(this, data.dataString,5,
                    findViewById(R.id.mine_ship_img_detail))
            }
        }
    }

    /*提交用户所上传图片*/
    private fun submitHeadImg(uri: Uri) {
        val userModel = GlobalInstance.instance.user
        // The returned URI is turned back into a filesystem path because the request body is built
        // from a File.
        val file = File(AndroidUtil.getRealFilePath(application, uri))
        val requestFile =
            RequestBody.create(MediaType.parse("multipart/form-data"), file)
        // The image goes in a part named voyageFile; mmsi, type and source travel as separate text
        // parts in the order setShipImage takes them.
        val files = MultipartBody.Part.createFormData("voyageFile", file.name, requestFile)
        // The global user must be set, or the !! throws before any request is made.
        val mmsi = RequestBody.create(MediaType.parse("multipart/form-data"), userModel!!.mmsi)
        val types=RequestBody.create(MediaType.parse("multipart/form-data"), type)
        val sources=RequestBody.create(MediaType.parse("multipart/form-data"), "1")
        val apiService = HttpClientFactory.get(
            MineApiService::class.java, Type.FINISH
        )
        apiService.setShipImage(mmsi,types,sources, files)
            .compose(rxSchedulerHelper())
            .subscribe(ProgressSubscriber(this, object : SubscriberListener<NewBaseResponse> {
                override fun onSuccess(data: NewBaseResponse?) {
                   // When the server succeeds, the image already shown is left as it is. Only
                   // failure, or a rejected upload, gives feedback, a toast.
                   if (data==null || data.errorCode != "0"){
                       ToastUtils.showToast(this@ShipImgDetailActivity, getString(R.string.upload_ship_img_error))
                   }
                }

                // A request that fails outright shows the same toast as a rejected upload.
                override fun onFailure(throwable: Throwable?) {
                    val shipUpLoadImgError = getString(R.string.upload_ship_img_error)
                    ToastUtils.showToast(this@ShipImgDetailActivity, shipUpLoadImgError)
                }
            }))
    }
}
