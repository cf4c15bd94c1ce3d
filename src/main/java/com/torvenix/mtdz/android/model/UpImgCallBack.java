/*
 * Generic upload callback: a typed list on success, no data on failure.
 */
package com.torvenix.mtdz.android.model;

import java.util.List;

public interface UpImgCallBack<T> {

    //上传图片成功
    void Success(List<T> list);
    //失败
    void fail();
}
