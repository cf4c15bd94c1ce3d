/*
 * Runs the second step of password recovery, in which the user sets the new password. The token
 * and phone come from the intent extras set by FindPwdActivity after verification. The button
 * handler requires both password fields to be non-empty and equal after trimming, then posts
 * token, phone and both passwords to the new-password endpoint. On ret 200 the activity finishes.
 * Both clicks reach this class through the generated ViewBinding.
 */
package com.torvenix.mtdz.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import okhttp3.Call;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.account.ApiConstants;
import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.navigation.crypto.RequestSigner;
import com.torvenix.mtdz.android.util.HttpClient;
import com.torvenix.mtdz.android.util.ToastUtils;
import com.torvenix.mtdz.android.model.bean.BaseHttpUserHashMap;
import com.torvenix.mtdz.android.ui.base.BaseActivity;
import com.torvenix.mtdz.android.widget.LoadingDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

//找回密码:设置密码
public class FindPwdConfigActiviyt extends BaseActivity {


    @BindView(R.id.et_find_pwd1)
    EditText etfindpwd1;
    @BindView(R.id.et_find_pwd2)
    EditText etfindpwd2;
    private String token;
    private String phone;
    private LoadingDialog loadingDialog;

    @Override
    public void initViews() {


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd_config);
        loadingDialog = new LoadingDialog(this, null);

        // Binding happens after setContentView, because the binder searches the decor view for the
        // ids.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // The keys must match the ones FindPwdActivity puts. If an extra is absent, the field is
        // null and goes into the request map as null.
        token = intent.getStringExtra("tokens");
        phone = intent.getStringExtra("phones");


    }

    @Override
    protected void initStatusBar() {
        setStatusBarStyle(THEME_WHITE);
    }

    /**
     * Called through the binding's debouncing listener, not directly from the layout.
     */
    @OnClick(R.id.et_find_button_config)
    public void FindBuPwd(View v) {
        String etpwd1 = etfindpwd1.getText().toString();
        String etpwd2 = etfindpwd2.getText().toString();
        // Both fields must be non-empty before the comparison below.
        if (!TextUtils.isEmpty(etpwd1) & !TextUtils.isEmpty(etpwd2)) {
            // Equality is checked on trimmed text, and the trimmed strings are sent, as login
            // trims the password too.
            if (etpwd1.trim().equals(etpwd2.trim())) {
                resetPassword(etpwd1.trim(), etpwd2.trim());
            } else {
                ToastUtils.showToast("两次输入的密码不一致!");
            }
        } else {
            ToastUtils.showToast("重置密码不能为空!");
        }


    }

    /**
     * 重置密码
     */
    private void resetPassword(String etpwd1, String etpwd2) {
        //执行网络请求
        loadingDialog.show();
        // Both passwords are sent, as "password" and "second". The signature for
        // "User.NewPassword" covers token, phone and both passwords. The extra parameter is added
        // after signing, as in the other requests.
        HashMap<String, String> hashMap = new BaseHttpUserHashMap();
        hashMap.put("token", token);
        hashMap.put("phone", phone);
        hashMap.put("password", etpwd1);
        hashMap.put("second", etpwd2);
        hashMap.put("s", RequestSigner.signWithService(hashMap, "User.NewPassword"));
        hashMap.put(AppConstants.EXTRA_PARAM_KEY, AppConstants.EXTRA_PARAM_VALUE);
        HttpClient.request(ApiConstants.NEW_PASSWORD_URL, hashMap, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                ToastUtils.showToast("重置密码失败");
            }

            @Override
            public void onResponse(String response, int id) {


                try {
                    loadingDialog.dismiss();
                    JSONObject jsonObject = JSON.parseObject(response);
                    // Assigning to an int unboxes the value. A missing ret therefore throws here
                    // and goes to the catch block.
                    int code = jsonObject.getInteger("ret");
                    String msg = jsonObject.getString("msg");

                    if (code == 200) {
                        ToastUtils.showToast("重置密码成功");
                        // FindPwdActivity already finished itself, so finishing here returns to
                        // whatever screen was below both of them.
                        finish();
                    } else {
                        ToastUtils.showToast(msg);
                    }
                } catch (Exception e) {
                    // A parse failure only dismisses the dialog and shows no toast.
                    loadingDialog.dismiss();
                    e.printStackTrace();
                }


            }
        });
    }

    @OnClick(R.id.findpwd_img_back)
    public void findpwdexit(View v) {

        finish();

    }
}
