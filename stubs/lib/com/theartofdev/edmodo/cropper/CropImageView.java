package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Stand-in for Edmodo's android-image-cropper (not served): the members the app calls. It loads
 * the picture from its Uri and crops the largest centred rectangle of the asked aspect ratio.
 */
public class CropImageView extends ImageView {

    public enum CropShape {RECTANGLE, OVAL}

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    private CropShape cropShape = CropShape.RECTANGLE;
    private boolean fixedAspectRatio;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private Bitmap bitmap;
    private OnSetImageUriCompleteListener listener;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropShape getCropShape() { return cropShape; }

    public void setCropShape(CropShape cropShape) { this.cropShape = cropShape; }

    public void setFixedAspectRatio(boolean fixedAspectRatio) { this.fixedAspectRatio = fixedAspectRatio; }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        this.listener = listener;
    }

    /** Loads the picture (here at once) and reports it to the listener. */
    public void setImageUriAsync(Uri uri) {
        // Loads on the calling thread; the library loads in the background.
        Exception error = null;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
            setImageBitmap(bitmap);
        } catch (Exception e) {
            error = e;
        }
        if (listener != null) listener.onSetImageUriComplete(this, uri, error);
    }

    /** The centred crop of the asked aspect ratio, or null before a picture is loaded. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) return null;
        // Always centred; the library crops the window the user set.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        int cropHeight = width * aspectRatioY / aspectRatioX;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * aspectRatioX / aspectRatioY;
        }
        return Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2,
                Math.max(1, cropWidth), Math.max(1, cropHeight));
    }
}
