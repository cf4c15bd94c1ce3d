package com.torvenix.mtdz.android.model;

import okhttp3.Call;

/**
 * 修改接口统一<br>
 *
 * */
public interface NewInterface {
    /**
     * 接口请求成功
     *
     * @param data
     *            返回数据
     */
    void onSucceed(int ret, String data, com.alibaba.fastjson.JSONObject response);

    /**
     * 接口请求失败
     *
     * @param e
     *            异常信息
     */
    void onError(Call c, Exception e);
}
