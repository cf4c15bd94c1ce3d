/*
 * Stand-in for the okhttputils library (com.zhy:okhttputils, not served by any registry): a built
 * request, run asynchronously by OkHttp.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    /** The request id handed to the callbacks; the app sets none, so it is always 0. */
    private static final int id = 0;
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * 异步执行。取消、网络错误、非 2xx 状态和解析异常都走 onError，成功的结果走 onResponse，
     * 两者都在主线程回调；callback 为 null 时只发请求。
     */
    public <T> void execute(final Callback<T> callback) {
        // Unlike okhttputils, this stub never calls the callback's onBefore or onAfter around the
        // request; only onResponse or onError is delivered.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendError(callback, call, new IOException("Canceled!"));
                    } else if (!response.isSuccessful()) {
                        sendError(callback, call, new IOException("request failed , response's code is : " + response.code()));
                    } else if (callback != null) {
                        final T result = callback.parseNetworkResponse(response, id);
                        OkHttpUtils.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(result, id);
                            }
                        });
                    }
                } catch (Exception e) {
                    sendError(callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void sendError(final Callback<?> callback, final Call call, final Exception e) {
        if (callback == null) return;
        OkHttpUtils.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }
}
