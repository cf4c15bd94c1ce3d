/*
 * Shrinks an image file on a worker thread and writes a JPEG copy under the cache's compress
 * folder. compress starts a thread that runs compressSync, then posts to a main-looper handler,
 * which calls onSuccess with the new file or onFailure when compressSync returned null.
 * compressSync first reads only the bounds, then decodes with a power-of-two sample size, then
 * scales exactly so the long side is at most MAX_SIDE.
 */
package com.soldetec.utillibrary.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 图片压缩：缩小到长边不超过 MAX_SIDE，再存为 JPEG 放进缓存目录
 */
public class ImageCompressor {
    /**
     * Long-side cap in pixels for the saved image; it also bounds the sample-size loop.
     */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality on Bitmap.compress's 0–100 scale.
     */
    private static final int QUALITY = 80;
    /**
     * Bound to the main looper when the class loads; its only use is to hop back for the callback.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Works on a background thread; the callback runs on the main thread. The source file is left
     * untouched and the result is a new, uniquely named file.
     */
    public static void compress(final Context context, final File source, final CompressCallback<File> callback) {
        // Each call starts its own thread, so calls run side by side rather than queueing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File result = compressSync(context, source);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null result from compressSync is the only failure signal, because
                        // exceptions are caught inside it.
                        if (result != null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Returns null when the file can't be decoded or written.
     */
    private static File compressSync(Context context, File source) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        // A failed bounds decode leaves width or height non-positive, which means the file is not
        // a readable image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // Power-of-two sampling first, then an exact scale down to MAX_SIDE.
        int sample = 1;
        // Doubles the sample while halving the long side again still reaches MAX_SIDE, so the
        // decoded picture never drops below MAX_SIDE. Example: a 5000 px long side gives
        // 5000/2=2500 ≥ 1280, so sample becomes 2; then 5000/4=1250 < 1280, so it stops and
        // decodes at 2500 px.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        // New options clear inJustDecodeBounds, so this decode returns real pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            return null;
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide > MAX_SIDE) {
            // Continuing the example, 2500 px gives a scale of 0.512, so 2500×1875 becomes
            // 1280×960.
            float scale = (float) MAX_SIDE / longSide;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap can hand back the same bitmap, and recycling it then would
            // destroy the one still in use.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File dir = new File(context.getCacheDir(), "compress");
        dir.mkdirs();
        OutputStream os = null;
        try {
            // createTempFile picks a unique name, so compressions running at the same time never
            // overwrite each other.
            File out = File.createTempFile("img", ".jpg", dir);
            os = new FileOutputStream(out);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os)) {
                return null;
            }
            return out;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The bitmap is recycled on every path that reaches the try, on success or failure;
            // the stream is closed after compress has written to it.
            bitmap.recycle();
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
