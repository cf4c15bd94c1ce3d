package com.torvenix.mtdz.android.util;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Map;

/**
 * 直接发请求的入口：表单 POST，回调里拿到的是响应原文，在主线程回调。
 */
public class HttpClient {

    /**
     * 以表单 POST 发送 params(可为 null)，请求以 tag 标记，可按 tag 取消
     */
    public static void request(String url, Map<String, String> params, Object tag, StringCallback callback) {
        OkHttpUtils.post().url(url).params(params).tag(tag).build().execute(callback);
    }

    /**
     * 以 multipart 上传一个文件(字段名 "file"，文件名 fileName)，params 作为其余表单字段
     */
    public static void upload(String url, String fileName, File file, Map<String, String> params, StringCallback callback) {
        OkHttpUtils.post().url(url).params(params).addFile("file", fileName, file).build().execute(callback);
    }
}
