package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Luban (not served): the builder members the app calls. Files up to the ignore
 * size are handed back as they are; larger ones are re-encoded as JPEG at lower quality, halving
 * their sides while they stay above it, into the app's cache folder.
 */
public class Luban {
    private final Context context;
    private final List<File> files = new ArrayList<>();
    private int ignoreKb = 100;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(List<File> list) {
        files.addAll(list);
        return this;
    }

    public Luban ignoreBy(int sizeKb) {
        ignoreKb = sizeKb;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        // Runs on the calling thread; Luban compresses on a background thread.
        for (File file : files) {
            if (listener != null) listener.onStart();
            try {
                File result = compress(file);
                if (listener != null) listener.onSuccess(result);
            } catch (Exception e) {
                if (listener != null) listener.onError(e);
            }
        }
    }

    private File compress(File file) throws Exception {
        if (file.length() <= ignoreKb * 1024L) return file;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) throw new IllegalArgumentException("not an image: " + file);
        File out = new File(context.getCacheDir(), "luban_" + System.currentTimeMillis() + ".jpg");
        while (true) {
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
            }
            if (out.length() <= ignoreKb * 1024L || bitmap.getWidth() < 64) return out;
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
        }
    }
}
