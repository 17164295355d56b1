/*
 * Lets the signed-in user take or pick a photo, crop it and upload it as their profile picture. A
 * camera tap checks permissions, creates an empty file and has the camera write into it, while an
 * album tap opens the system picker. Both results arrive in onActivityResult under their request
 * codes and are passed on to ImgCutActivity, whose cropped and compressed file comes back under
 * REQUEST_CUT. That URI is shown as a round image at once and then posted as a multipart upload.
 * On success the global user's portrait is updated and the app navigates to the main route.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltanix.common.base.BaseActivity
import com.zaltanix.common.constant.GlobalInstance
import com.zaltanix.common.constant.Roles
import com.zaltanix.common.http.HttpClientFactory
import com.zaltanix.common.http.rxSchedulerHelper
import com.zaltanix.common.http.Type
import com.zaltanix.common.http.subscribers.ProgressSubscriber
import com.zaltanix.common.http.subscribers.SubscriberListener
import com.zaltanix.common.model.UploadImageModel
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

/**
 * 设置头像
 * (更改头像界面)
 */
class SettingImageActivity : BaseActivity(), View.OnClickListener {

    /**
     * The three request codes route results in onActivityResult, so they only need to differ from
     * one another.
     */
    private val REQUEST_CAMERA = 1
    private val REQUEST_ALBUM = 2
    private val REQUEST_CUT = 4
    /**
     * Read once when the activity is built, for the role check in initView; submitHeadImg reads
     * the global user again.
     */
    private val userModel = GlobalInstance.instance.user
    private val IMAGE_UNSPECIFIED = "image/*"
    /**
     * Set by createImageFile and kept between launching the camera and handling its result, since
     * the camera writes the photo into this file rather than into the result intent.
     */
    private var mImageFile: File? = null


    override fun getLayoutId(): Int {
        return R.layout.mine_set_image
    }

    override fun initView() {
        findViewById<TextView>(R.id.mine_set_image_go).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mine_image_camera).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mine_image_album).setOnClickListener(this)
        // The placeholder depends on the role; with no user, or a role that is neither value, the
        // layout's own image stays.
        if (userModel?.shipOrShore == Roles.SHIP) {
            findViewById<ImageView>(R.id.mine_image).setImageResource(R.drawable.mine_set_image_hine_ship)
        } else if (userModel?.shipOrShore == Roles.SHORE) {
            findViewById<ImageView>(R.id.mine_image).setImageResource(R.drawable.mine_set_image_hine_shore)
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mine_set_image_go -> {
                ARouter.getInstance().build("/activity_main/main").navigation()
            }
            R.id.mine_image_camera -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On API 23 and above both camera and storage must be granted; if either is
                    // missing, both are requested with code 101 and the camera is not opened on
                    // this tap.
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
            R.id.mine_image_album -> {
                selectAlbum()
            }
        }
    }

    /**
     * 打开照相机 选择照相机
     */
    private fun selectCamera() {
        createImageFile()
        // If createNewFile failed, the file does not exist and the camera is not launched.
        if (!mImageFile!!.exists()) return
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The camera receives a content URI from FileProvider rather than a file URI; the
        // authority string must match a provider declared in the manifest, or getUriForFile
        // throws.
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
        // The file name is the current time in milliseconds, for example 1700000000000.jpg, so
        // each capture gets a new file in the app's own pictures folder.
        mImageFile =
            File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis().toString() + ".jpg")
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
            // Any result other than cancel counts as a photo; no ratio extras are sent, so the
            // crop frame is 1:1.
            if (mImageFile != null && resultCode != Activity.RESULT_CANCELED) {
                val intent = Intent()
                intent.setClass(this, ImgCutActivity::class.java)
                intent.data = Uri.fromFile(mImageFile)
                startActivityForResult(intent, REQUEST_CUT)
            }
        } else if (requestCode == REQUEST_ALBUM) {
            //相册
            createImageFile()
            if (!mImageFile!!.exists()) return
            // Data is null when the picker returns nothing, for example when cancelled, and then
            // no crop screen opens.
            if (data != null) {
                val intent = Intent()
                intent.setClass(this, ImgCutActivity::class.java)
                val uri = data.data
                intent.data = uri
                startActivityForResult(intent, REQUEST_CUT)
            }
        } else if (requestCode == REQUEST_CUT) {
            // ImgCutActivity sets result data only after compression succeeds and cancel finishes
            // without data, so a null intent here means there is no new image.
            if (data != null && "" != data.dataString) {
                GlideUtils.loadCircleImage(
                    this,
                    data.dataString,
                    findViewById<ImageView>(R.id.mine_image)
                )
                // The image is drawn before the upload starts, so it stays on screen even if the
                // upload fails.
                val uri = data.data ?: return
                submitHeadImg(uri)
            }

        }
    }

    /*提交用户所上传头像*/
    private fun submitHeadImg(uri: Uri) {
        val userModel = GlobalInstance.instance.user
        // The returned URI is turned back into a filesystem path because the request body is built
        // from a File.
        val file = File(AndroidUtil.getRealFilePath(application, uri))
        val requestFile =
            RequestBody.create(MediaType.parse("multipart/form-data"), file)
        // The file goes in a part named imageFile under its own file name, and the user id is sent
        // as a second part; the global user must be set, or the !! on the next line throws.
        val files = MultipartBody.Part.createFormData("imageFile", file.name, requestFile)
        val description = RequestBody.create(MediaType.parse("multipart/form-data"), userModel!!.id)
        val apiService = HttpClientFactory.get(
            MineApiService::class.java, Type.FINISH
        )
        apiService.setHeadImage(description, files)
            .compose(rxSchedulerHelper())
            .subscribe(ProgressSubscriber(this, object : SubscriberListener<UploadImageModel> {
                override fun onSuccess(data: UploadImageModel?) {
                    if (data != null) {
                        // Only errorCode "0" counts as success: the new image URL is written into
                        // the global user before navigating to the main route, while any other
                        // code does nothing.
                        if (data.errorCode == "0") {
                            userModel!!.portrait = data.response.imageUrl
                            GlobalInstance.instance.user = userModel
                            ARouter.getInstance().build("/activity_main/main").navigation()
                        }
                    }
                }

                // A request that fails outright shows a toast and leaves the user on this screen
                // to try again.
                override fun onFailure(throwable: Throwable?) {
                    val upLoadImgError = getString(R.string.upload_img_error)
                    ToastUtils.showToast(this@SettingImageActivity, upLoadImgError)
                }
            }))
    }

}
