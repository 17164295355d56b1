/*
 * File helpers for three jobs: recursive copy of an asset folder to disk, JPEG compression of a
 * Bitmap into a timestamp-named file in the external storage root, and streaming an OkHttp
 * ResponseBody into a file. doCopy relies on copyAndClose and copy, and compressImage uses
 * recycleBitmap.
 */
package com.zaltanix.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.ResponseBody;

public class Utils {

    /**
     * dest is made with a single mkdir, so its parent must already exist, and files already there
     * are overwritten. An empty src means the assets root, and then entries are opened by bare
     * name.
     */
    public static void doCopy(Context context, String src, String dest) throws IOException {
         if(!  new File(dest).exists()){
             new File(dest).mkdir();
         }
        String assets[] = context.getAssets().list(src);
        for (int i = 0; i < assets.length; i++) {
            String filename = dest + File.separator + assets[i];
            String p = src + File.separator + assets[i];
            if (src.equals("")) p = assets[i];

            // Paths grow one level per recursion: src "a" with entry "b" reads asset "a/b" and
            // writes to dest plus "/b".
            try {
                copyAndClose(context.getAssets().open(p), new FileOutputStream(filename));
            } catch (IOException e) {
                // 打开失败视为子目录，递归复制
                e.printStackTrace();
                new File(filename).mkdir();
                doCopy(context, p, filename);
            }
        }
    }

    private static void closeQuietly(OutputStream out) {
        try {
            if (out != null) {
                out.close();
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    private static void closeQuietly(InputStream input) {
        try {
            if (input != null) {
                input.close();
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Closes both streams after the copy; an error while closing is printed, not thrown.
     */
    private static void copyAndClose(InputStream input, OutputStream out) throws IOException {
        copy(input, out);
        closeQuietly(input);
        closeQuietly(out);
    }

    /**
     * Copies in 1024-byte reads, writing only the count each read returned, until read gives -1;
     * neither stream is flushed or closed here.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;

        while (true) {
            read = in.read(buffer);

            if (-1 == read)
                break;

            out.write(buffer, 0, read);
        }
    }

    /**
     * 压缩图片
     *
     * @param image
     * @return
     */
    public static File compressImage(Bitmap image) {
        // Starts at full quality; the loop below only recompresses when this first result is over
        // 500 KB.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        // Integer division: a 600 KB result gives 600 > 500, so quality drops 100, 90, 80 and so
        // on until the output is 500 KB or less.
        // Quality stops at 0, the lowest JPEG takes, even if the image never shrinks under 500 KB.
        while (baos.toByteArray().length / 1024 > 500 && options > 0) { // 循环判断如果压缩后图片是否大于500K,大于继续压缩
            baos.reset(); // 重置baos即清空baos
            options -= 10;// 每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            int length = baos.toByteArray().length;
        }
        // Names are stamped to the second, so two saves within the same second write to the same
        // file.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String filename = format.format(date);
        File file = new File(Environment.getExternalStorageDirectory(), filename + ".png");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        // Once saved, the caller's bitmap is recycled and must not be used after this returns;
        // a file that could not be written gives null and leaves the bitmap alone.
        recycleBitmap(image);
        return file;
    }

    /**
     * A null array, null entries and already recycled bitmaps are skipped, so repeated calls on
     * the same bitmap do nothing more.
     */
    public static void recycleBitmap(Bitmap... bitmaps) {
        if (bitmaps == null) {
            return;
        }

        for (Bitmap bm : bitmaps) {
            if (null != bm && !bm.isRecycled()) {
                bm.recycle();
            }
        }
    }

    /**
     * Writes once at quality 100 with no size limit, keeps the bitmap usable, and returns null on
     * an IOException; names follow the same per-second stamp as compressImage.
     */
    public static File getFileForBitmap(Bitmap bitmap) {
        try {
            String filename = new SimpleDateFormat("yyyyMMddHHmmss")
                    .format(new Date(System.currentTimeMillis()));
            File file = new File(Environment.getExternalStorageDirectory(),
                    filename + ".png");
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Streams the body in 4096-byte chunks and returns true only after the flush; any read, write
     * or open failure gives false. The finally block closes both streams, and an IOException there
     * reaches the outer catch and turns the result into false.
     */
    public static boolean writeResponseBodyToDisk(ResponseBody body,String filePath) {
        try {
            File futureStudioIconFile = new File(filePath);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                // Used only in the progress log; OkHttp gives -1 when the length is unknown.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    Log.d("", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();

                return true;
              } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

}
