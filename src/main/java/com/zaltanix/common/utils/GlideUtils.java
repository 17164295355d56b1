/*
 * Wraps Glide to load an image into an ImageView, showing the shared default_head drawable while
 * loading and on failure, with Glide's animations turned off. The variants differ only in their
 * source (URL string, drawable resource id or Bitmap) and in the shape transform applied: none,
 * rounded corners of a given radius, or a circle crop. Glide loads asynchronously, so each call
 * returns at once, and a later call on the same ImageView replaces the earlier request.
 */
package com.zaltanix.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zaltanix.lib_common.R;

public class GlideUtils {
    /**
     * 一般的静态图片加载
     */
    public static void loadImage(Activity mAct, String url, int fail_resId, ImageView imageView) {
        // Passing an Activity ties the request to that Activity's lifecycle, so the request is
        // paused and cleared along with it.
        Glide.with(mAct)
                .load(url)
                .placeholder(fail_resId)//占位图
                .placeholder(R.drawable.default_head)//占位图
                .error(R.drawable.default_head)//加载错误显示的图片
                .dontAnimate()
                .into(imageView);
    }

    /**
     * 设置图片加载圆角
     */

    public static void loadFilletImage(Context mAct, String url, int radius, ImageView imageView) {
        // RoundedCorners expects its radius in pixels, so a dp value must be converted before the
        // call. The same holds for the id and Bitmap variants below.
        Glide.with(mAct)
                .load(url)
                .dontAnimate()
                .placeholder(R.drawable.default_head)//占位图
                .error(R.drawable.default_head)//加载错误显示的图片
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)))
                .into(imageView);
    }

    /**
     * 加载圆形图片
     */
    public static void loadCircleImage(Context mAct, String url, ImageView imageView) {
        // CircleCrop centre-crops to a square before masking to a circle, so non-square images
        // lose their outer edges.
        Glide.with(mAct)
                .load(url)
                .dontAnimate()
                .placeholder(R.drawable.default_head)//占位图
                .error(R.drawable.default_head)//加载错误显示的图片
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imageView);
    }

    /**
     * 设置Id图片加载圆角
     */
    public static void loadFilletForId(Context mAct, int id, int radius, ImageView imageView) {
        Glide.with(mAct)
                .load(id)
                .dontAnimate()
                .placeholder(R.drawable.default_head)//占位图
                .error(R.drawable.default_head)//加载错误显示的图片
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)))
                .into(imageView);
    }

    /**
     * 加载bitmap图片
     */
    public static void loadImageForBitmap(Context mAct, Bitmap bitmap, int radius, ImageView imageView){
        Glide.with(mAct)
                .load(bitmap)
                .dontAnimate()
                .placeholder(R.drawable.default_head)//占位图
                .error(R.drawable.default_head)//加载错误显示的图片
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)))
                .into(imageView);
    }
}
