/*
 * Signs a user in with a phone and password, or through a QQ, WeChat or Weibo account authorized
 * by ShareSDK. When the activity is opened with the isBind extra, it does not sign in: it only
 * collects a third-party user id and returns it as the activity result. Password and saved-account
 * logins build a signed parameter map for the login URL. Third-party logins call showUser, whose
 * callbacks on this activity either finish with the bind result or send a signed auth-register
 * request. Both request paths end in requestLogin, which parses the ret/msg/data reply, stores the
 * first LoginInfo through LoginHelper, posts a login event, uploads the push id and closes the
 * page. Authorization failures and cancels are passed to LoginHandler as messages, and
 * LoginHandler shows the toasts.
 */
package com.torvenix.mtdz.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import okhttp3.Call;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.account.ApiConstants;
import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.model.bean.BaseHttpUserHashMap;
import com.torvenix.mtdz.android.model.bean.LoginInfo;
import com.torvenix.mtdz.android.model.home.HomeModel;
import com.torvenix.mtdz.android.navigation.UserActivityLauncher;
import com.torvenix.mtdz.android.navigation.crypto.RequestSigner;
import com.torvenix.mtdz.android.ui.base.BaseActivity;
import com.torvenix.mtdz.android.util.EventPoster;
import com.torvenix.mtdz.android.util.HttpClient;
import com.torvenix.mtdz.android.util.NetworkUtils;
import com.torvenix.mtdz.android.util.PrefsUtils;
import com.torvenix.mtdz.android.util.ToastUtils;
import com.torvenix.mtdz.android.widget.ContributeDialog;
import com.torvenix.mtdz.android.widget.LoadingDialog;
import com.torvenix.mtdz.android.widget.login.LoginHelper;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity - 登录页
 */
public class LoginActivity extends BaseActivity implements PlatformActionListener {
    private static final int STATE_ONE = 1;
    private static final int MSG_AUTH_FAILED = 2;// 授权失败
    private static final int MSG_AUTH_CANCELLED = 3;// 授权取消
    /**
     * Bind codes are compared with the isBindCode intent extra and passed to authorize by each
     * platform button; getBindTypeName turns each one into the platform name shown in the
     * bind_type message.
     */
    private static final int QQ_BIND_CODE = 10;
    private static final int WECHAT_BIND_CODE = 11;
    private static final int WEIBO_BIND_CODE = 12;

    @BindView(R.id.login_phone)
    EditText login_phone;
    @BindView(R.id.login_pwd)
    EditText login_pwd;
    @BindView(R.id.login_title)
    TextView login_title;
    /**
     * Read once from the intent in onCreate. When true, the password login, register and
     * forgot-password buttons only show a toast, and authorize accepts only the platform whose
     * code equals bindCode.
     */
    private boolean isBind;
    private int bindCode;

    private ContributeDialog loginDialog;

    /**
     * Trimmed phone text captured by loginByPassword and passed to requestLogin; it stays null
     * until a password login has been tried.
     */
    private String phone;

    private LoadingDialog loadingDialog;
    /**
     * Built in the field initializer with this activity; onDestroy clears its queued messages.
     */
    private LoginHandler handler = new LoginHandler(this);

    @Override
    public void initViews() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Registration is what lets loginWithSavedAccount receive VisibilityEvent; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        ShareSDK.initSDK(this);
        loginDialog = new ContributeDialog(this, 1);
        loadingDialog = new LoadingDialog(this, null);
        Intent intent = getIntent();
        if (intent != null) {
            isBind = intent.getBooleanExtra("isBind", false);
            // Missing extras give false and 0. No bind code equals 0, so in bind mode with no code
            // every platform button only toasts, and getBindTypeName returns an empty name.
            bindCode = intent.getIntExtra("isBindCode", 0);
            if (isBind) {
                // Bind mode disables the phone and password fields, so the only action left is a
                // third-party authorization.
                login_pwd.setEnabled(false);
                login_phone.setEnabled(false);
                login_title.setText(R.string.BindState);
            }
        }
    }

    @Override
    protected void initStatusBar() {
        setStatusBarStyle(THEME_WHITE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (loginDialog != null)
            loginDialog.dismiss();
        // Removes queued auth-failed and cancelled messages, so no toast is shown after the page
        // is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @OnClick(R.id.login_img_back)
    //点击顶部登录View退出事件
    public void LoginExit(View view) {
        finish();
    }

    @OnClick(R.id.tvforget_pwd)
    //点击忘记密码跳转事件
    public void ForgetPwd(View view) {
        // In bind mode this only reminds the user which platform to bind, using bind_type
        // formatted with the platform name.
        if (isBind) {
            ToastUtils.showToast(getResources().getString(R.string.bind_type, getBindTypeName()));
        } else {
            startActivity(new Intent(activity, FindPwdActivity.class));
        }
    }

    @OnClick(R.id.bu_login)
    //点击登录事件
    public void logins(View view) {
        if (isBind) {
            ToastUtils.showToast(getResources().getString(R.string.bind_type, getBindTypeName()));
        } else {
            // The network is checked before loginByPassword, so an offline tap only shows a toast
            // and sends nothing.
            if (NetworkUtils.isNetworkAvailable()) {
                loginByPassword();
            } else {
                ToastUtils.showToast(getString(R.string.check_net_is_connect));
            }
        }
    }

    /**
     * Replays a password login with the phone and password stored in PrefsUtils whenever a
     * VisibilityEvent arrives on the main thread. The parameters are the same as in
     * loginByPassword. The signature s is computed from the map before the extra parameter is put,
     * so that extra key is not in the map that is signed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginWithSavedAccount(EventPoster.VisibilityEvent event) {
        String pass = PrefsUtils.getPassword();
        String username = PrefsUtils.getPhone();
        BaseHttpUserHashMap parames = new BaseHttpUserHashMap();
        parames.put("type", "3");
        parames.put("reg_site", "2");
        parames.put("phone", username);
        parames.put("password", pass);
        parames.put("s", RequestSigner.signWithService(parames, "User.Login"));
        parames.put(AppConstants.EXTRA_PARAM_KEY, AppConstants.EXTRA_PARAM_VALUE);
        requestLogin(parames, ApiConstants.loginUrl, phone);
    }

    private void loginByPassword() {
        phone = login_phone.getText().toString().trim();
        String pwd = login_pwd.getText().toString().trim();
        HashMap<String, String> parames = new BaseHttpUserHashMap();
        // The non-short-circuit & evaluates both checks. Either field being empty after trimming
        // leads to the phone_pwd_nodata toast and no request; for example, a password of only
        // spaces trims to "" and blocks the request.
        boolean flage = !TextUtils.isEmpty(phone) & !TextUtils.isEmpty(pwd);
        if (flage) {
            parames.put("type", "3");
            parames.put("phone", phone);
            parames.put("reg_site", "2");
            parames.put("password", pwd);
            String s = RequestSigner.signWithService(parames, "User.Login");
            parames.put("s", s);
            parames.put(AppConstants.EXTRA_PARAM_KEY, AppConstants.EXTRA_PARAM_VALUE);
            // Only the key names are logged, not the phone or password values.
            Logger.d("map=" + parames.keySet());
            requestLogin(parames, ApiConstants.loginUrl, phone);
        } else {
            ToastUtils.showToastResource(R.string.phone_pwd_nodata);
        }
    }

    @OnClick(R.id.bu_register)
    //点击注册事件
    public void LoginRegister(View view) {
        if (isBind) {
            ToastUtils.showToast(getResources().getString(R.string.bind_type, getBindTypeName()));
        } else {
            UserActivityLauncher.openRegister(this);
        }
    }

    /**
     * Returns "QQ", "微信" or "微博" for the three bind codes; any other value, including the default
     * 0, gives an empty string.
     */
    private String getBindTypeName() {
        String type = "";
        switch (bindCode) {
            case QQ_BIND_CODE:
                type = "QQ";
                break;
            case WECHAT_BIND_CODE:
                type = "微信";
                break;
            case WEIBO_BIND_CODE:
                type = "微博";
                break;
        }
        return type;
    }

    @OnClick(R.id.iv_qq)
    //点击QQ登录事件
    public void LoginQq(View v) {
        authorize(QQ.NAME, QQ_BIND_CODE);
    }

    @OnClick(R.id.iv_wechat)
    //点击微信登录事件
    public void LoginWechat(View v) {
        authorize(Wechat.NAME, WECHAT_BIND_CODE);
    }

    @OnClick(R.id.iv_weibo)
    //点击微博登录事件
    public void LoginWeibo(View v) {
        authorize(SinaWeibo.NAME, WEIBO_BIND_CODE);
    }

    // 第三方登录
    private void thirdPartyLogin(String openid, String logo_url, String info_name, String login_type) {
        // login_type picks the key that carries the platform user id: "4" uses qq_openid, "5"
        // weixin_openid and "6" weibo_openid. An empty nickname or avatar URL is left out of the
        // map rather than sent empty.
        HashMap<String, String> parames = new BaseHttpUserHashMap();
        parames.put("type", login_type);
        parames.put("reg_site", "2");
        if (!TextUtils.isEmpty(info_name)) {
            parames.put("info_name", info_name);
        }
        if (!TextUtils.isEmpty(logo_url)) {
            parames.put("logo_url", logo_url);
        }
        if (login_type.equals("4")) {
            parames.put("qq_openid", openid);
        } else if (login_type.equals("5")) {
            parames.put("weixin_openid", openid);
        } else if (login_type.equals("6")) {
            parames.put("weibo_openid", openid);
        }
        // Signed for User.AuthReg rather than User.Login, and sent to authRegUrl with a null
        // phone, so LoginHelper receives no phone for third-party logins.
        String s = RequestSigner.signWithService(parames, "User.AuthReg");
        parames.put("s", s);
        parames.put(AppConstants.EXTRA_PARAM_KEY, AppConstants.EXTRA_PARAM_VALUE);
        requestLogin(parames, ApiConstants.authRegUrl, null);
    }

    private void uploadJpushId() {
        HomeModel.JpushIDToServer();
    }

    // 登录
    private void requestLogin(final HashMap<String, String> parames, String url, final String phone) {
        // Shared by every login path. parames and phone are final so that the callback can hand
        // them to LoginHelper.saveLoginInfo after a success. The loading dialog shown here is
        // dismissed on a network error, after ret and msg are read, and in the parse-failure
        // branch.
        Logger.d("登录信息 = " + parames.keySet());
        Logger.d("url=" + url);
        loadingDialog.show();
        HttpClient.request(url, parames, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                loadingDialog.dismiss();
                // The toast shows the exception's toString text directly.
                ToastUtils.showToast(e.toString());
            }

            @Override
            public void onResponse(String response, int i) {
                parseLoginResponse(response, i);
            }

            public void parseLoginResponse(String result, int i) {
                Logger.d(result);
                try {
                    JSONObject jo = JSON.parseObject(result);
                    // A ret of 200 means success. getInteger returns an Integer, so a reply
                    // without ret fails when unboxed and ends in the catch with the parse-failure
                    // toast; input that is not JSON fails in parseObject the same way.
                    int status = jo.getInteger("ret");
                    String msg = jo.getString("msg");
                    loadingDialog.dismiss();
                    if (status == 200) {
                        // data is parsed as a list and only its first element is used. An empty
                        // list makes get(0) throw, and that throw is caught as a parse failure.
                        List<LoginInfo> loginInfos = JSON.parseArray(jo.getString("data"),
                                LoginInfo.class);
                        LoginInfo loginInfo = loginInfos.get(0);
                        // The login info is stored before the login event is posted and the push
                        // id is uploaded; finish closes the page last.
                        LoginHelper.saveLoginInfo(jo, loginInfo, phone, parames);
                        ToastUtils.showToastResource(R.string.login_success);
                        EventPoster.postLogin(true);
                        uploadJpushId();
                        finish();
                    } else {
                        ToastUtils.showToast(msg);
                    }
                } catch (Exception e) {
                    loadingDialog.dismiss();
                    ToastUtils.showCenterToast("解析失败");
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 回掉方法
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        loadingDialog.dismiss();
        // db.getUserId supplies the platform user id that is used as the bind token or as the
        // openid.
        PlatformDb db = platform.getDb();//获取数据库
        Intent resultIntent = new Intent();

        String tokens = db.getUserId();
        String userName = db.getUserName();
        String platformName = platform.getName();
        // In bind mode the id is returned under a per-platform extra key with RESULT_OK, and no
        // server request is made. A platform name other than the three still sets RESULT_OK, with
        // an empty intent.
        if (isBind) {
            Logger.d("isBind  " + "true");
            if ("QQ".equals(platformName)) {
                resultIntent.putExtra("QQBindtokens", tokens);
            } else if ("Wechat".equals(platformName)) {
                resultIntent.putExtra("WechatBindtokens", tokens);
            } else if ("SinaWeibo".equals(platformName)) {
                resultIntent.putExtra("SinaBindtokens", tokens);
            }
            setResult(RESULT_OK, resultIntent);
            finish();
        } else {
            Logger.d("isBind  " + "false");
            // The avatar source differs by platform: QQ and Weibo read a key from the user-info
            // map, while WeChat uses the icon stored in PlatformDb.
            if ("QQ".equals(platformName)) {
                thirdPartyLogin(tokens, String.valueOf(hashMap.get("figureurl_qq_2")), userName, "4");
            } else if ("Wechat".equals(platformName)) {
                thirdPartyLogin(tokens, db.getUserIcon(), userName, "5");
            } else if ("SinaWeibo".equals(platformName)) {
                thirdPartyLogin(tokens, String.valueOf(hashMap.get("avatar_large")), userName, "6");
            }
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Builds an MSG_AUTH_FAILED message whose obj is the toast text. The three WeChat
        // exceptions are matched by simple class name and mapped to an install-WeChat prompt; any
        // other error uses its message, or the fixed fallback when the message is null.
        Message msg = handler.obtainMessage();
        msg.what = MSG_AUTH_FAILED;
        Logger.d("第三方登录=========授权失败==" + throwable.getMessage() + " 详细 " + throwable.toString());
        String expName = throwable.getClass().getSimpleName();
        Logger.d("expName= " + expName);
        if ("WechatClientNotExistException".equals(expName)
                || "WechatTimelineNotSupportedException".equals(expName)
                || "WechatFavoriteNotSupportedException".equals(expName)) {
            msg.obj = "尚未安装微信，请安装后重试";
        } else {
            msg.obj = throwable.getMessage() != null ? throwable.getMessage() : "授权失败";
        }
        loadingDialog.dismiss();
        handler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Logger.d("第三方登录---  取消-" + platform.getName());
        loadingDialog.dismiss();
        // An empty message is enough here, because LoginHandler shows a fixed cancel toast for
        // this code.
        handler.sendEmptyMessage(MSG_AUTH_CANCELLED);
    }

    /**
     * Shared by the three platform buttons. In bind mode, a button whose code differs from
     * bindCode only shows a toast. Otherwise, after a network check, it shows the loading dialog
     * and starts ShareSDK user retrieval. The result comes back to onComplete, onError or
     * onCancel, and each of these dismisses the dialog.
     */
    private void authorize(String name, int code) {
        if (isBind && bindCode != code) {
            ToastUtils.showToast(getResources().getString(R.string.bind_type, getBindTypeName()));
        } else {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showToast(getString(R.string.check_net_is_connect));
                return;
            }
            loadingDialog.show();
            Platform platform = ShareSDK.getPlatform(name);
            if (platform != null) {
                // A still-valid authorization is removed first, so showUser starts a new
                // authorization instead of reusing the stored account.
                if (platform.isAuthValid()) {
                    platform.removeAccount(true);
                }
                platform.SSOSetting(false);
                platform.setPlatformActionListener(this);
                platform.showUser(null);
            }
        }
    }

    /**
     * Static nested class that holds the activity only through a SoftReference; a message arriving
     * after the activity has been collected is ignored.
     */
    static class LoginHandler extends Handler {
        private SoftReference<LoginActivity> activityRef = null;

        public LoginHandler(LoginActivity activity) {
            this.activityRef = new SoftReference<LoginActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginActivity loginActivity = activityRef.get();
            if (loginActivity == null) {//判断当前Activity是否被销毁
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_AUTH_FAILED:
                    // For this code, obj is always the String that onError set.
                    ToastUtils.showToast(msg.obj.toString());
                    break;
                case MSG_AUTH_CANCELLED:
                    ToastUtils.showToast("授权取消");
                    break;
                default:
                    break;
            }
        }
    }
}
