/*
 * Static wrappers for the app's HTTP endpoints. Each builds a parameter map and sends it with
 * HttpClient.request. For most methods, the callback parses the response text with fastjson and
 * passes the JSONObject to a MyInterface's onSucceed, or passes the Call and exception to onError.
 * Plain requests use BaseHttpHashMap. The account requests use BaseHttpUserHashMap, add a
 * signature under "s" computed from the map and a service name, and then add the extra parameter
 * from AppConstants. ShareInSuccess only logs its outcome and reports to no caller.
 */
package com.torvenix.mtdz.android.model;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.Call;

import com.alibaba.fastjson.JSON;
import com.torvenix.mtdz.android.account.ApiConstants;
import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.navigation.crypto.RequestSigner;
import com.torvenix.mtdz.android.util.HttpClient;
import com.torvenix.mtdz.android.util.PrefsUtils;
import com.torvenix.mtdz.android.config.JokeApplicationLike;
import com.torvenix.mtdz.android.model.bean.BaseHttpHashMap;
import com.torvenix.mtdz.android.model.bean.BaseHttpUserHashMap;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

public class InterfaceManagement {

    //喜欢接口
    public static void goods(Context mContext, final String type, final String mId, final String creater, final MyInterface myInterface){
        // Here creater comes from the caller, whereas ShareInSuccess fills it from the current
        // user.
        BaseHttpHashMap map = new BaseHttpHashMap();
        // The ""+ concatenation turns a null argument into the text "null" rather than leaving the
        // key out.
        map.put("type", ""+type);
        map.put("id", ""+mId);
        map.put("creater", ""+creater);

        HttpClient.request(ApiConstants.URL_GOODS, map, mContext, new StringCallback() {
            @Override
            public void onError(Call c, Exception e, int i) {
                myInterface.onError(c,e);
            }

            @Override
            public void onResponse(String responseString, int i) {
                com.alibaba.fastjson.JSONObject data = JSON.parseObject(responseString);
                myInterface.onSucceed(data);
            }
        });
    }

    //评论喜欢接口
    public static void commentsGoods(Context mContext, String comment_id, final MyInterface myInterface){
        BaseHttpHashMap map = new BaseHttpHashMap();
        map.put("comment_id", ""+comment_id);

        HttpClient.request(ApiConstants.URL_COMMENT_GOODS, map, mContext, new StringCallback() {
            @Override
            public void onError(Call c, Exception e, int i) {
                myInterface.onError(c,e);
            }

            @Override
            public void onResponse(String responseString, int i) {
                com.alibaba.fastjson.JSONObject data = JSON.parseObject(responseString);
                myInterface.onSucceed(data);
            }
        });
    }

    //消息列表
    public static void MessageCenterList(Context mContext, final MyInterface myInterface){
        // Sends no parameters, passing null as the map.
        HttpClient.request(ApiConstants.URL_MESSAGE_CENTER_LIST, null, mContext, new StringCallback() {
            @Override
            public void onError(Call c, Exception e, int i) {
                myInterface.onError(c,e);
            }

            @Override
            public void onResponse(String responseString, int i) {
                com.alibaba.fastjson.JSONObject data = JSON.parseObject(responseString);
                myInterface.onSucceed(data);
            }
        });
    }

    /*
    *  用户分享成功接口
    * @param shareName 分享平台
    * @param data_id 段子/视频id
    * */
    public static void ShareInSuccess(Context mContext, String shareName, String data_id){
        BaseHttpHashMap hashMap = new BaseHttpHashMap();
        // Maps the share platform name to a type code: Wechat 1, WechatMoments 2, QQ 3, QZone 4,
        // SinaWeibo 5. Any other name sends no type parameter.
        if (shareName.equals("Wechat")){
            hashMap.put("type", "1");
        }else if (shareName.equals("WechatMoments")){
            hashMap.put("type", "2");
        }else if (shareName.equals("QQ")){
            hashMap.put("type", "3");
        }else if (shareName.equals("QZone")){
            hashMap.put("type", "4");
        }else if (shareName.equals("SinaWeibo")){
            hashMap.put("type", "5");
        }

        hashMap.put("id", data_id);
        // Reports the share under the current user id, not a value passed in by the caller.
        hashMap.put("creater", AppConstants.getCurrentUserId());

        Logger.d("dev===============map=================" +hashMap.toString());

        HttpClient.request(ApiConstants.URL_SHARE_SUCCESS, hashMap, mContext, new StringCallback() {
            @Override
            public void onError(Call c, Exception e, int i) {
                Logger.d("dev====================分享e==============" +e.toString());
            }

            @Override
            public void onResponse(String responseString, int i) {
                Logger.d("dev==================分享==============" +responseString);
                com.alibaba.fastjson.JSONObject data = null;
                data = JSON.parseObject(responseString);
                int ret = data.getInteger("ret");
                String msg = data.getString("msg");
            }
        });
    }


    //申请编辑个人信息
    public static void editMyData(final String name, String sex , String photoPath, final String imgPath, final MyInterface myInterface){
        // Sends the current user id, or the uid stored under "register_uid_phone" when the current
        // one is null or empty.
        HashMap map = new BaseHttpUserHashMap();
        String uid = AppConstants.getCurrentUserId();
        if (!TextUtils.isEmpty(uid)) {
            map.put("uid", uid);
        }else {
            map.put("uid", PrefsUtils.getString("register_uid_phone"));
        }
        // The branches are exclusive, so one request carries at most one field, chosen in the
        // order name, sex, photoPath (sent as "desc"), imgPath (sent as "logo"). Changing two
        // fields takes two calls. sex is only checked for null, so an empty sex string is still
        // sent.
        if (!TextUtils.isEmpty(name)){
            map.put("name",name);
        }else if (sex!=null){
            map.put("sex",sex);
        }else if (!TextUtils.isEmpty(photoPath)) {
            map.put("desc", photoPath);
        }else if (!TextUtils.isEmpty(imgPath)){
            map.put("logo",imgPath);
        }
        // The signature is produced from the map as it stands at this call. Entries put
        // afterwards, like the extra parameter, are added after it is computed.
        map.put("s", RequestSigner.signWithService(map, "Userinfo.Editinfo"));
        map.put(AppConstants.EXTRA_PARAM_KEY, AppConstants.EXTRA_PARAM_VALUE);
        // Uses the application context from JokeApplicationLike, since this method takes no
        // Context.
        HttpClient.request(ApiConstants.URL_EDIT_INFO, map, JokeApplicationLike.getContext(), new StringCallback() {
            @Override
            public void onError(Call c, Exception e, int i) {
                myInterface.onError(c,e);
            }

            @Override
            public void onResponse(String responseString, int i) {
                com.alibaba.fastjson.JSONObject data = JSON.parseObject(responseString);
                myInterface.onSucceed(data);
            }
        });
    }

    //注册或者登陆后发起绑定请求
    public static void PublicBinds(Context mContext, String typeBinds, String BindsState, String mobile,
                                   String uid, String ThinkUserId, String password, final MyInterface myInterface){
        HashMap map = new BaseHttpUserHashMap();
        map.put("type",typeBinds);//绑定类型
        map.put("uid",uid);//用户ID
        map.put("status",BindsState);//类型状态
        // Status "1" adds the identity for the bind type: "3" sends mobile, password and
        // ThinkUserId as "mark", while "4", "5" and "6" send ThinkUserId under the QQ, weixin and
        // WEIBO keys. Status "2", or any other value, sends only type, uid and status.
        if (BindsState.equals("1")){
            if (typeBinds.equals("3")){//手机号绑定
                map.put("mobile",mobile);
                map.put("password",password);
                map.put("mark",ThinkUserId);
            }else if (typeBinds.equals("4")){//QQ绑定
                map.put("QQ_USER_ID",ThinkUserId);
            }else if (typeBinds.equals("5")){//微信绑定
                map.put("weixin_user_id",ThinkUserId);
            }else if (typeBinds.equals("6")){//微博绑定
                map.put("WEIBO_USER_ID",ThinkUserId);
            }
        }else if (BindsState.equals("2")){
        }
        map.put("s", RequestSigner.signWithService(map, "User.UserBind"));
        map.put(AppConstants.EXTRA_PARAM_KEY, AppConstants.EXTRA_PARAM_VALUE);
        HttpClient.request(ApiConstants.URL_USER_BIND, map, mContext, new StringCallback() {
            @Override
            public void onError(Call c, Exception e, int i) {
                myInterface.onError(c,e);
            }

            @Override
            public void onResponse(String responseString, int i) {
                com.alibaba.fastjson.JSONObject data = JSON.parseObject(responseString);
                myInterface.onSucceed(data);
            }
        });
    }


    //判断是谁，是谁就绑定是谁的信息,首先取缓存，再判断是否是空，如果是空就取注册到服务器之后的id
    public static void onBindWho(Context mContext, boolean bstat, String registerUid, final MyInterface myInterface){
        String user_Id = AppConstants.getCurrentUserId();
        // A current user id of "0" sends no request, and the callback is not invoked. Otherwise an
        // empty id falls back to registerUid.
        if (!user_Id.equals("0")){
            HashMap map = new BaseHttpUserHashMap();
            if (TextUtils.isEmpty(user_Id)){
                map.put("uid", registerUid);
                Logger.d("dev=============[uid1]===========" + map.toString());
            }else {
                map.put("uid", user_Id);
                Logger.d("dev=============[uid2]===========" + map.toString());
            }
            // bstat adds "1" only when true; false leaves the key out.
            if (bstat){
                map.put("bstat","1");
            }
            map.put("s", RequestSigner.signWithService(map, "Userinfo.Info"));
            map.put(AppConstants.EXTRA_PARAM_KEY, AppConstants.EXTRA_PARAM_VALUE);
            Logger.d("dev=============[uid]===========" + map.toString());
            HttpClient.request(ApiConstants.URL_USER_INFO, map, mContext, new StringCallback() {
                @Override
                public void onError(Call c, Exception e, int i) {
                    myInterface.onError(c,e);
                }

                @Override
                public void onResponse(String responseString, int i) {
                    com.alibaba.fastjson.JSONObject data = JSON.parseObject(responseString);
                    myInterface.onSucceed(data);
                }
            });
        }

    }

    //获取用户操作数量
    public static void getUserOperateNumber(Context context,final MyInterface myInterface){
        BaseHttpHashMap map = new BaseHttpHashMap();
        map.put("uid",AppConstants.getCurrentUserId());
        HttpClient.request(ApiConstants.URL_USER_OPERATE_NUMBER, map, context, new StringCallback() {
            @Override
            public void onError(Call requestError, Exception e, int i) {
                myInterface.onError(requestError,e);
            }

            @Override
            public void onResponse(String responseString, int id) {
                // Parse and callback exceptions are caught, printed and handed to onError.
                try {
                    com.alibaba.fastjson.JSONObject data = JSON.parseObject(responseString);
                    myInterface.onSucceed(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    // onError receives null as the Call here, so implementations must handle a
                    // null Call.
                    myInterface.onError(null, e);
                }
            }
        });
    }
}
