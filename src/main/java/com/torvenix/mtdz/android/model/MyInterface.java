package com.torvenix.mtdz.android.model;

import c.e;

/**
 * 修改接口统一<br>
 *
 * */
public interface MyInterface {
    /**
     * 接口请求成功
     *
     * @param data
     *            返回数据
     */
    void onSucceed(com.a.a.e data);

    /**
     * 接口请求失败
     *
     * @param e
     *            异常信息
     */
    void onError(e c, Exception e);
}
