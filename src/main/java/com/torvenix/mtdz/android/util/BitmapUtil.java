package com.torvenix.mtdz.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.soldetec.utillibrary.image.CompressCallback;
import com.soldetec.utillibrary.image.ImageCompressor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：视频截图、保存、压缩、读取尺寸
 */
public class BitmapUtil {

    /**
     * 压缩结果回调，在主线程调用
     */
    public interface BitmapCallback<T> extends CompressCallback<T> {
    }

    /**
     * The first frame of a local video at full size, or null when it can't be read.
     */
    public static Bitmap getVideoThumbnail(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Writes the bitmap as a full-quality JPEG "name.jpg" in the app's cache directory, replacing
     * an older file of that name.
     */
    public static File saveBitmap(Bitmap bitmap, String name, Context context) throws IOException {
        File file = new File(context.getCacheDir(), name + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("无法保存图片 " + file);
            }
        } finally {
            out.close();
        }
        return file;
    }

    /**
     * 压缩图片，见 ImageCompressor
     */
    public static void compressImage(Context context, File file, BitmapCallback<File> callback) {
        ImageCompressor.compress(context, file, callback);
    }

    /**
     * Reads only the bounds (outWidth, outHeight, outMimeType); no pixels are decoded.
     */
    public static BitmapFactory.Options getBitmapOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }
}
