/*
 * Sends a form POST through OkHttpUtils and turns the raw response text into one of two callback
 * outcomes. A transport failure, an unparsable body, or a body that parses to null goes to
 * onError. Anything that parses to a JSON object goes to onSucceed with the ret code, the data
 * field as text, and the whole object. The caller decides what a given ret value means.
 */
package com.torvenix.mtdz.android.model.base;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.torvenix.mtdz.android.model.NewInterface;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

/**
 * 各 Model 的请求基类：以表单 POST 发送参数，解析 {"ret":..,"msg":..,"data":..}，
 * 在主线程把 ret、data 的文本和整个返回对象交给 NewInterface.onSucceed。
 */
public class BaseModel {

    /**
     * Shortcut for requests that never need cancelling: no context and no tag.
     */
    public static void initHttp(String url, Map<String, String> params, NewInterface callBack) {
        initHttp(null, url, params, null, callBack);
    }

    /**
     * tag 不为 null 时请求以它标记，页面销毁时可按 tag 取消；context 不参与请求
     */
    public static void initHttp(Context context, String url, Map<String, String> params, Object tag, final NewInterface callBack) {
        // The params map is sent as form fields. A null tag leaves the request untagged, so it
        // cannot be cancelled by tag later.
        OkHttpUtils.post().url(url).params(params).tag(tag).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callBack.onError(call, e);
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject result;
                // JSON.parseObject returns null for an empty body, so that case is turned into an
                // exception here to route it through the same onError path as malformed JSON.
                // onError then receives a null Call.
                try {
                    result = JSON.parseObject(response);
                    if (result == null) {
                        throw new JSONException("empty response");
                    }
                } catch (Exception e) {
                    callBack.onError(null, e);
                    return;
                }
                // data 为空时给 ""；字符串 data 原样给出，对象和数组给出其 JSON 文本
                String data = result.getString("data");
                // getIntValue yields 0 when "ret" is absent, so a response without ret is reported
                // as ret 0 rather than as an error.
                callBack.onSucceed(result.getIntValue("ret"), data == null ? "" : data, result);
            }
        });
    }
}
