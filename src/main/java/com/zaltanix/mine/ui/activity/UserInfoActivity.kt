/*
 * Shows the signed-in user's avatar, name and phone from the global user record and lets the user
 * replace the avatar. Tapping the avatar row opens a picker dialog, which calls back into shot()
 * for the camera or choice() for the album. Each path starts an activity for result, and
 * onActivityResult passes the captured or picked image to ImgCutActivity. When the cropped URI
 * returns, it is uploaded. The shared mImageFile is set by createImageFile before capture so that
 * the camera result can hand that file to the crop screen, and a successful upload writes the new
 * image URL back into the global user.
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
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.zaltanix.common.base.ToolBarActivity
import com.zaltanix.common.constant.GlobalInstance
import com.zaltanix.common.http.HttpClientFactory
import com.zaltanix.common.http.rxSchedulerHelper
import com.zaltanix.common.http.Type
import com.zaltanix.common.http.subscribers.ProgressSubscriber
import com.zaltanix.common.http.subscribers.SubscriberListener
import com.zaltanix.common.listener.OnSelectImgListener
import com.zaltanix.common.model.UploadImageModel
import com.zaltanix.common.model.UserModel
import com.zaltanix.common.utils.AndroidUtil
import com.zaltanix.common.utils.DialogUtils
import com.zaltanix.common.utils.GlideUtils
import com.zaltanix.common.utils.ToastUtils
import com.zaltanix.mine.R
import com.zaltanix.mine.api.MineApiService

import java.io.File
import java.io.IOException

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UserInfoActivity : ToolBarActivity(), View.OnClickListener, OnSelectImgListener {

    /**
     * Target file for the camera photo; it is replaced by a new empty file on each camera launch
     * and on each album result.
     */
    private var mImageFile: File? = null
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell
     * camera, album and crop results apart.
     */
    private val REQUEST_CAMERA: Int = 0x01
    private val REQUEST_ALBUM: Int = 0x02
    private val REQUEST_CUT: Int = 0x04
    private val IMAGE_UNSPECIFIED: String = "image/*"
    /**
     * Read once when the activity object is built; initData dereferences it with !!, so
     * GlobalInstance must already hold a user before this screen opens.
     */
    private val userMode: UserModel? = GlobalInstance.instance.user

    override fun onClick(v: View?) {
        // Only the avatar row is handled; the dialog gets this activity both as context and as
        // OnSelectImgListener, so the user's choice returns through shot() or choice().
        when (v!!.id) {

            R.id.mine_user_line -> { //修改头像
                DialogUtils.showSelectImgDialog(this, this)
            }

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_user_info
    }

    override fun initView() {
        findViewById<LinearLayout>(R.id.mine_user_line).setOnClickListener(this)
    }

    override fun initData() {
        GlideUtils.loadCircleImage(this, userMode!!.portrait, findViewById<ImageView>(R.id.mine_user_image))
        findViewById<TextView>(R.id.mine_user_info_name).text = userMode.name
        findViewById<TextView>(R.id.mine_user_info_phone).text = userMode.mobile
    }

    /**
     * On API 23 and above, both camera and storage-write permission must already be granted; if
     * either is missing, both are requested with code 101 and this call does not open the camera.
     */
    override fun shot() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(applicationContext,
                    Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(
                    applicationContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED)
            ) {//有调起相机拍照。
                selectCamera()
            } else {
                requestPermissions(
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ), 101
                )
            }
        } else {
            selectCamera()
        }
    }

    /**
     * Stops quietly if the empty target file could not be created. The camera app gets a
     * FileProvider content URI as EXTRA_OUTPUT and writes the photo into mImageFile; the authority
     * string must match a provider declared for the app.
     */
    private fun selectCamera() {
        createImageFile()
        if (!mImageFile!!.exists()) {
            return
        }
        val intent = Intent("android.media.action.IMAGE_CAPTURE")
        intent.putExtra(
            MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                applicationContext,
                "com.zaltanix.fishingboats.fileprovider", mImageFile!!
            )
        )
        startActivityForResult(intent, REQUEST_CAMERA)
    }

    private fun createImageFile() {
        // The name comes from the current time in milliseconds, e.g. 1700000000000.jpg, inside the
        // app-specific Pictures folder.
        mImageFile = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "${System.currentTimeMillis()}.jpg")
        try {
            mImageFile!!.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun selectAlbum() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED)
        startActivityForResult(intent, REQUEST_ALBUM)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CAMERA) {
            // mImageFile is null when the activity was made again while the camera was open; then,
            // as on cancel, nothing is cropped.
            if (mImageFile != null && resultCode != RESULT_CANCELED) {
                val intent = Intent()
                intent.setClass(this, ImgCutActivity::class.java)
                intent.data = Uri.fromFile(mImageFile)
                startActivityForResult(intent, REQUEST_CUT)
            }
        } else if (requestCode == REQUEST_ALBUM) {
            // A fresh empty file is made here too and the method returns if that fails, but the
            // crop screen is given the picked image's URI, not this file.
            createImageFile()
            if (!mImageFile!!.exists()) {
                return
            }
            if (data != null) {
                val intent = Intent()
                intent.setClass(this, ImgCutActivity::class.java)
                intent.data = data.data
                startActivityForResult(intent, REQUEST_CUT)
            }
        } else if (requestCode == REQUEST_CUT) {
            // The crop result is used only when an intent came back with a non-empty data string.
            // The avatar view shows the cropped image at once, before the upload finishes.
            if (data != null && "" != data.dataString) {
                GlideUtils.loadCircleImage(this, data.dataString, findViewById<ImageView>(R.id.mine_user_image))
                submitHeadImg(data.data!!)
            }
        }
    }

    /**
     * Resolves the URI to a file path through AndroidUtil and sends two multipart parts to
     * setHeadImage: the image as "imageFile" under its own file name, and the user's id. The call
     * goes through rxSchedulerHelper and is subscribed with a ProgressSubscriber.
     */
    private fun submitHeadImg(uri: Uri) {
        val userModel = GlobalInstance.instance.user
        val file = File(AndroidUtil.getRealFilePath(application, uri))
        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val body = MultipartBody.Part.createFormData("imageFile", file.name, requestFile)
        val globalName = MediaType.parse("multipart/form-data")
        val bodyUUID = (RequestBody.create(globalName, userModel!!.id))

        val apiService = HttpClientFactory.get(MineApiService::class.java, Type.FINISH)
        apiService.setHeadImage(bodyUUID, body)
            .compose(rxSchedulerHelper())
            .subscribe(ProgressSubscriber(this, object : SubscriberListener<UploadImageModel> {
                override fun onSuccess(data: UploadImageModel?) {
                    // Only errorCode "0" counts as success; the same user object then gets the new
                    // portrait URL and is stored back into GlobalInstance.
                    if (data != null && "0" == data!!.errorCode) {
                        userModel.portrait = data!!.response.imageUrl
                        GlobalInstance.instance.user = userModel
                    }
                }

                // On failure only a toast appears; the avatar view keeps the cropped image loaded
                // earlier.
                override fun onFailure(t: Throwable?) {
                    ToastUtils.showToast(this@UserInfoActivity, getString(R.string.upload_img_error))
                }
            }))
    }

    override fun choice() {
        selectAlbum()
    }

}
