/*
 * Uploads one local file as a multipart POST and reports the outcome on the main thread. The
 * constructor only stores the key, path and callback. upload checks the file, then builds the
 * request with a filename taken from the key's last segment and a MIME type guessed from its
 * extension, and enqueues it on a shared OkHttp client. Both the early failure and OkHttp's
 * callbacks go through deliver, which posts onSuccess or onFailure to the main looper.
 */
package com.soldetec.utillibrary.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvenix.mtdz.android.account.ApiConstants;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 文件上传：把本地文件以 multipart POST 传到 ApiConstants.FILE_UPLOAD_URL + objectKey
 * (e.g. "img/42/420.jpg"), in one part named "file". The server answers {"ret":200,...} when the
 * file is stored and serves it back under that key.
 */
public class FileUploader {
    /**
     * One client shared by every upload; writes may take up to 120 s, longer than connects or
     * reads.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String objectKey;
    private final String path;
    private final UploadCallback callback;

    /**
     * The context is not kept; everything the upload needs is in the other arguments.
     */
    public FileUploader(Context context, String objectKey, String path, UploadCallback callback) {
        this.objectKey = objectKey;
        this.path = path;
        this.callback = callback;
    }

    /**
     * 上传结果回调，在主线程调用
     */
    public interface UploadCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Returns at once; the request runs on OkHttp's threads. A missing file fails without a
     * request.
     */
    public void upload() {
        // A null path, a missing file or a directory all fail through deliver, so even this
        // callback arrives on the main thread, after upload has returned.
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            deliver(false);
            return;
        }
        // Takes the text after the last slash: "img/42/420.jpg" gives "420.jpg", and a key with no
        // slash is used whole because lastIndexOf returns -1.
        String name = objectKey.substring(objectKey.lastIndexOf('/') + 1);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", name, RequestBody.create(MediaType.parse(mimeType(name)), file))
                .build();
        // The key is appended directly to FILE_UPLOAD_URL, so it must already form a valid URL
        // path.
        Request request = new Request.Builder().url(ApiConstants.FILE_UPLOAD_URL + objectKey).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection errors, timeouts and cancellation arrive here.
                e.printStackTrace();
                deliver(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                boolean ok = false;
                try {
                    if (response.isSuccessful()) {
                        // A JSON body must carry ret 200; any other body counts on the HTTP code.
                        String text = response.body().string();
                        JSONObject json = null;
                        try {
                            json = JSON.parseObject(text);
                        } catch (Exception ignored) {
                        }
                        // Example: {"ret":500} fails, while {"ret":200}, {"ok":true} or a body
                        // that does not parse as JSON all succeed.
                        ok = json == null || !json.containsKey("ret") || json.getIntValue("ret") == 200;
                    }
                } finally {
                    // Closing in finally releases the connection even when reading or parsing the
                    // body throws.
                    response.close();
                }
                // A non-2xx response leaves ok false and so reports failure.
                deliver(ok);
            }
        });
    }

    private void deliver(final boolean ok) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Matches on the lower-cased extension, and any other extension uploads as generic binary.
     */
    private static String mimeType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".gif")) {
            return "image/gif";
        } else if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".mp4")) {
            return "video/mp4";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }
}
