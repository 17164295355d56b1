/*
 * Shows a picked image in a crop view and returns the cropped, compressed result to the screen
 * that started it. initView reads the crop ratio extras and the image URI from the launching
 * intent and loads the image asynchronously. The finish button crops the image, writes the bitmap
 * to a file through Utils.getFileForBitmap and hands that file to Luban. Only when compression
 * succeeds does the screen set the file's URI as result data with code 100 and close; cancel
 * closes it with no result data.
 */
package com.zaltanix.mine.ui.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import com.zaltanix.common.base.ToolBarActivity
import com.zaltanix.common.utils.AndroidUtil
import com.zaltanix.common.utils.Utils
import com.zaltanix.mine.R
import com.theartofdev.edmodo.cropper.CropImageView
import java.io.File
import kotlinx.android.synthetic.main.mine_img_cut.*
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 图片裁剪
 */
class ImgCutActivity : ToolBarActivity(), View.OnClickListener,
    CropImageView.OnSetImageUriCompleteListener {

    override fun getLayoutId(): Int {
        return R.layout.mine_img_cut
    }

    override fun initView() {
        val intent = intent
        // 图片裁剪比例
        val ratioX = intent.getIntExtra("ratioX", 1)
        val ratioY = intent.getIntExtra("ratioY", 1)

        // 矩形裁剪框
        mine_cropImageView.cropShape = CropImageView.CropShape.RECTANGLE
        //宽高比例是否固定
        mine_cropImageView.setFixedAspectRatio(false)

        // In this cropper library setAspectRatio also turns the fixed ratio on, so the frame keeps
        // the ratioX:ratioY shape, for example 16:13 from the ship image screen.
        mine_cropImageView.setAspectRatio(ratioX, ratioY)

        mine_cropImageView.setWillNotDraw(false)
        //加载图片
        mine_cropImageView.setImageUriAsync(intent.data)
        //加载监听
        mine_cropImageView.setOnSetImageUriCompleteListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mine_img_cut_finish -> {
                if (!AndroidUtil.isFastDoubleClick()) {
                    // croppedImage is read at tap time, so the file holds whatever frame the user
                    // left; the fast-click guard above stops a quick second tap from cropping and
                    // compressing twice.
                    val file = Utils.getFileForBitmap(mine_cropImageView.croppedImage)
                    val fileList = ArrayList<File>()
                    fileList.add(file)
                    // 压缩大图
                    compressImage(fileList)
                }
            }
            R.id.mine_img_cut_cancel ->
                this.finish()

        }
    }

    // 图片压缩
    private fun compressImage(fileList: List<File>) {
        // ignoreBy(100) leaves files of 100 KB or less uncompressed, so onSuccess may receive the
        // cropped file itself.
        Luban.with(this)
            .load(fileList)                     //需要压缩的图片集合
            .ignoreBy(100)                                  //设置忽略压缩大小,单位为kb
            .setCompressListener(object : OnCompressListener { //设置回调

                override fun onSuccess(file: File) {
                    val intent = Intent()
                    intent.data = Uri.fromFile(file)
                    // Callers check only that the returned intent is non-null, not the code 100.
                    setResult(100, intent)
                    finish()
                }

                override fun onStart() {

                }

                // On error no result is set and the screen stays open.
                override fun onError(e: Throwable) {

                }
            }).launch()
    }

    override fun onSetImageUriComplete(view: CropImageView?, uri: Uri?, error: Exception?) {

    }
}
