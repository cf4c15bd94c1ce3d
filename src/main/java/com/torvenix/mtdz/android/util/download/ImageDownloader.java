/*
 * Saves a remote image to a public Pictures subfolder named after the app label. download builds
 * an OkHttp request and enqueues it. The callback streams the response body into a new file
 * through save, asks the media scanner to index the file, and reports the outcome. OkHttp
 * callbacks run off the main thread, so every message goes through toast, which posts to a
 * main-looper Handler. The client and the handler are static and shared by all calls.
 */
package com.torvenix.mtdz.android.util.download;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.torvenix.mtdz.android.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 保存图片到相册：下载到 Pictures/<应用名>/，再通知媒体库
 */
public class ImageDownloader {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Downloads in the background and toasts the result on the main thread. The file is named
     * after the current time with the given extension ("jpg" or "gif").
     */
    public static void download(String url, Context context, final String extension) {
        // The callback holds the application context rather than the caller's context, so the
        // caller's activity is not referenced while the download runs.
        final Context appContext = context.getApplicationContext();
        Request request;
        // Request.Builder.url throws for a malformed or non-http URL. That case is reported at
        // once and nothing is enqueued.
        try {
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            toast("图片地址无效");
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Covers connection errors and cancellation, where there is no response to close.
                toast("保存失败，请检查网络");
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status is reported as a failure, and the finally block still
                    // closes the response.
                    if (!response.isSuccessful()) {
                        toast("保存失败");
                        return;
                    }
                    File file = save(appContext, response.body().byteStream(), extension);
                    // Scanning makes the new file appear in gallery apps. The null callback means
                    // the toast does not wait for the scan to finish.
                    MediaScannerConnection.scanFile(appContext, new String[]{file.getPath()}, null, null);
                    toast("图片已保存到 " + file.getParent());
                } catch (IOException e) {
                    e.printStackTrace();
                    toast("保存失败");
                } finally {
                    // Closing here releases the connection on every branch, including the early
                    // return.
                    response.close();
                }
            }
        });
    }

    private static File save(Context context, InputStream in, String extension) throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        // An existing directory is reused. If a missing directory can't be created, mkdirs fails
        // and the IOException is turned into the failure toast by onResponse.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("无法创建目录 " + dir);
        }
        // The file is named by millisecond time, so a time of 1234567 ms with extension gif gives
        // 1234567.gif.
        File file = new File(dir, System.currentTimeMillis() + "." + extension);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            // The output is closed even when a read or write fails. The input stream belongs to
            // the response, which onResponse closes.
            out.close();
        }
        return file;
    }

    private static void toast(final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showCenterToast(text);
            }
        });
    }
}
