/*
 * Builds the two requests used when publishing a post: one that asks the server for an upload task
 * id, and one that creates the post from text, a business number, uploaded image records and an
 * optional video URL. Both methods fill a BaseHttpHashMap, identify the user through
 * AppConstants.getCurrentUserId and pass the map, an ApiConstants endpoint and the caller's
 * NewInterface to the inherited initHttp.
 */
package com.torvenix.mtdz.android.model.home;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSON;
import com.torvenix.mtdz.android.account.ApiConstants;
import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.model.NewInterface;
import com.torvenix.mtdz.android.model.base.BaseModel;
import com.torvenix.mtdz.android.model.bean.BaseHttpHashMap;
import com.torvenix.mtdz.android.model.bean.UploadImageBean;
import com.orhanobut.logger.Logger;

import java.util.List;

public class UpLoadModel extends BaseModel {
    /**
     * 请求七牛服务器上传任务的ID
     */
    public static void GetTaskId(final NewInterface callBack) {
        BaseHttpHashMap hashMap = new BaseHttpHashMap();
        // The current user goes out under key userid, not uid or creater as in the other requests.
        hashMap.put("userid", AppConstants.getCurrentUserId());
        initHttp(ApiConstants.GET_TASK_ID, hashMap, callBack);
    }

    /**
     * 请求发布图文接口
     */
    public static void CreateJoke(String type, String content, String biz_no, List<UploadImageBean> list, String videoUrl, final NewInterface callBack) {
        BaseHttpHashMap hashMap = new BaseHttpHashMap();
        hashMap.put("creater", AppConstants.getCurrentUserId());
        hashMap.put("type", type);
        hashMap.put("content", content);
        hashMap.put("biz_no", biz_no);
        hashMap.put("iemi", AppConstants.serialNumber);
        // A null or empty list omits img entirely. Otherwise fastjson turns the list of
        // UploadImageBean into a JSONArray, and its string form is sent as one img value.
        if (list != null && list.size() != 0) {
            JSONArray jsonElements = (JSONArray) JSON.toJSON(list);
            Logger.d("上传图片json= " + jsonElements.toString());
            hashMap.put("img", jsonElements.toString()); //使用第三方组件转换json格式
        }
        // A null or empty videoUrl leaves video_url out, so an image-only post sends no video key.
        if (!TextUtils.isEmpty(videoUrl)) {
            hashMap.put("video_url", videoUrl);
        }
        Logger.d("上传参数" + hashMap.toString());

        initHttp(ApiConstants.CREATE_JOKE, hashMap, callBack);
    }
}
