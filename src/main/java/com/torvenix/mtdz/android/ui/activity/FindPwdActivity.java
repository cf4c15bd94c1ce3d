/*
 * Runs the first step of password recovery, in which the user proves ownership of a phone number
 * by SMS. Tapping the description text checks that the phone is 11 characters long, starts a
 * 60-second countdown and requests a code. Tapping the login button sends the typed code with the
 * remembered phone. When the server returns ret 200, the token from its data is handed to
 * FindPwdConfigActiviyt and this screen closes. The phone is captured when the code is sent, so
 * verification uses that number rather than whatever the field holds later.
 */
package com.torvenix.mtdz.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import okhttp3.Call;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.account.ApiConstants;
import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.navigation.crypto.RequestSigner;
import com.torvenix.mtdz.android.util.HttpClient;
import com.torvenix.mtdz.android.util.NetworkUtils;
import com.torvenix.mtdz.android.util.ToastUtils;
import com.torvenix.mtdz.android.model.bean.BaseHttpUserHashMap;
import com.torvenix.mtdz.android.ui.base.BaseActivity;
import com.torvenix.mtdz.android.widget.LoadingDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

public class FindPwdActivity extends BaseActivity {
    @BindView(R.id.find_et_phone)
    EditText et_findphone;
    @BindView(R.id.find_et_pwd)
    EditText et_findpwd;
    @BindView(R.id.find_bus_login)
    TextView mBuLogin;
    @BindView(R.id.tv_desc)
    TextView mTvdesc;

    @BindView(R.id.iv_bgs)
    ImageView mIvBg;
    /**
     * Built once per activity with 60 000 ms in total and 1 000 ms ticks, and restarted by start()
     * on each send. Because onTick divides the remaining milliseconds by 1000, a tick at 59 400 ms
     * shows 59.
     */
    SmsCodeTimer countDownTimer = new SmsCodeTimer(60 * 1000, 1000);
    private LoadingDialog loadingDialog;
    /**
     * Assigned only in the send-code click handler and read by verifyCode. Until a code has been
     * requested it stays "", and that empty value is what verification would send.
     */
    private String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);
        ButterKnife.bind(this);
        // The dialog must exist before the listeners are bound, because sendSmsCode and verifyCode
        // call show() on it.
        initLoadingDialog();
        bindClickListeners();
    }

    @Override
    public void initViews() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onTick and onFinish from touching mTvdesc after the activity
        // is gone.
        countDownTimer.cancel();
    }

    @Override
    protected void initStatusBar() {
        setStatusBarStyle(THEME_WHITE);
    }

    private void initLoadingDialog() {
        loadingDialog = new LoadingDialog(this, null);
    }

    private void bindClickListeners() {
        mTvdesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = et_findphone.getText().toString();
                if (!TextUtils.isEmpty(phone)) {

                    // Only the character count is checked, not the content: any 11 characters such
                    // as "12345678901" pass, while 10 characters show the phone_error toast.
                    if (phone.toCharArray().length == 11) {
                        // The countdown starts and the text is made unclickable before the request
                        // is sent. Only SmsCodeTimer.onFinish makes it clickable again, so the
                        // user can resend only after the 60 seconds run out, even if the request
                        // fails.
                        countDownTimer.start();
                        mTvdesc.setClickable(false);
                        sendSmsCode(phone);
                    } else {
                        ToastUtils.showToast(getResources().getString(R.string.phone_error));
                    }

                } else {
                    ToastUtils.showToast(getResources().getString(R.string.phone_nodata));
                }
            }
        });
        mBuLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String smsCode = et_findpwd.getText().toString();
                // The code must be non-empty. Network availability is checked here for a centred
                // toast, and verifyCode checks it again itself.
                if (!TextUtils.isEmpty(smsCode)) {
                    if (NetworkUtils.isNetworkAvailable()) {
                        verifyCode(smsCode);
                    } else {
                        ToastUtils.showCenterToast(getString(R.string.check_net_is_connect));
                    }
                } else {
                    ToastUtils.showToast(getResources().getString(R.string.sms_code_no));
                }


            }
        });
        // The back image is looked up directly because the ViewBinding binds no click listeners
        // for this screen.
        findViewById(R.id.findpwd_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }


        });

    }


    /**
     * Shows the loading dialog and builds the request parameters. The signature "s" is computed
     * over the map as it stands after phone, exist and reg_site are added, using the service name
     * "User.SendMark". The extra parameter is added after signing, so it is not part of the signed
     * input.
     */
    private void sendSmsCode(String phone) {
        if (NetworkUtils.isNetworkAvailable()) {
            loadingDialog.show();
            HashMap<String, String> hashMap = new BaseHttpUserHashMap();
            hashMap.put("phone", phone);//手机号
            hashMap.put("exist", "1");//要校验是否存在
            hashMap.put("reg_site", "2");
            hashMap.put("s", RequestSigner.signWithService(hashMap, "User.SendMark"));
            hashMap.put(AppConstants.EXTRA_PARAM_KEY, AppConstants.EXTRA_PARAM_VALUE);
            HttpClient.request(ApiConstants.SEND_MARK_URL, hashMap, this, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    loadingDialog.dismiss();
                    ToastUtils.showToast("发送验证码失败");
                }

                @Override
                public void onResponse(String response, int id) {

                    try {
                        loadingDialog.dismiss();
                        // Both branches show the server's msg. A response that cannot be parsed,
                        // or that has no ret, ends up in the catch block, which shows the fixed
                        // failure toast.
                        JSONObject jsonObject = JSON.parseObject(response);
                        Integer code = jsonObject.getInteger("ret");
                        String msg = jsonObject.getString("msg");
                        if (code == 200) {
                            ToastUtils.showToast(msg);
                        } else {
                            ToastUtils.showToast(msg);
                        }

                    } catch (Exception e) {
                        loadingDialog.dismiss();
                        ToastUtils.showToast("发送验证码失败");
                        e.printStackTrace();
                    }
                }
            });

        } else {
            ToastUtils.showToast(getResources().getString(R.string.check_network));
        }
    }


    /**
     * Sends the phone captured at send time together with the typed code as "mark", signed for
     * "User.TokenPassword". As in sendSmsCode, the extra parameter is added after signing.
     */
    private void verifyCode(String smsCode) {
        if (NetworkUtils.isNetworkAvailable()) {
            loadingDialog.show();
            HashMap<String, String> hashMap = new BaseHttpUserHashMap();
            hashMap.put("phone", phone);
            hashMap.put("mark", smsCode);
            hashMap.put("s", RequestSigner.signWithService(hashMap, "User.TokenPassword"));
            hashMap.put(AppConstants.EXTRA_PARAM_KEY, AppConstants.EXTRA_PARAM_VALUE);
            HttpClient.request(ApiConstants.TOKEN_PASSWORD_URL, hashMap, this, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    loadingDialog.dismiss();
                    ToastUtils.showToast(e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    try {

                        loadingDialog.dismiss();
                        JSONObject jsonObject = JSON.parseObject(response);
                        Integer code = jsonObject.getInteger("ret");
                        if (code == 200) {
                            String msg = jsonObject.getString("msg");
                            ToastUtils.showToast("验证通过");
                            JSONObject data = jsonObject.getJSONObject("data");
                            // The token is read from the nested data object. If data is missing,
                            // getString throws, and control goes to the catch below.
                            String token = data.getString("token");
                            Intent intent = new Intent(FindPwdActivity.this, FindPwdConfigActiviyt.class);
                            // The extra keys "tokens" and "phones" must match the keys
                            // FindPwdConfigActiviyt reads in its onCreate.
                            intent.putExtra("tokens", token);
                            intent.putExtra("phones", phone);
                            startActivity(intent);//进入设置密码界面并且传入tokens
                            // Finishing here takes this screen off the back stack, so back from
                            // the new-password screen does not return to code entry.
                            finish();
                        } else {
                            ToastUtils.showToast(jsonObject.getString("msg"));
                        }


                    } catch (Exception e) {
                        loadingDialog.dismiss();
                        e.printStackTrace();
                    }
                }
            });
        } else {
            ToastUtils.showToast(getResources().getString(R.string.check_network));
        }
    }

    /**
     * This is an inner, non-static class so that its callbacks can reach mTvdesc directly.
     */
    class SmsCodeTimer extends CountDownTimer {
        public SmsCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Resets the label and makes the text clickable again, which allows a new code
            // request.
            mTvdesc.setText("重新验证");
            mTvdesc.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mTvdesc.setText(millisUntilFinished / 1000 + "秒");
        }

    }


}
