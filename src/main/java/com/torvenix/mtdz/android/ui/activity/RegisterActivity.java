/*
 * Collects a phone number and password and asks the server to send an SMS code. On success it
 * stores the credentials and hands over to SmsAuthActivity. A tap on the register button runs
 * register_config, which checks the network, then validateAndRegister, which checks the inputs,
 * then requestRegisterCode, which makes the request. The boolean extra "isPhoneBind" switches the
 * screen into phone-binding mode: it hides the have-id link, retitles the screen and button, and
 * changes which extras are passed on.
 */
package com.torvenix.mtdz.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import okhttp3.Call;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.account.ApiConstants;
import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.navigation.crypto.RequestSigner;
import com.torvenix.mtdz.android.util.HttpClient;
import com.torvenix.mtdz.android.util.NetworkUtils;
import com.torvenix.mtdz.android.util.PrefsUtils;
import com.torvenix.mtdz.android.util.ToastUtils;
import com.torvenix.mtdz.android.model.bean.BaseHttpUserHashMap;
import com.torvenix.mtdz.android.ui.base.BaseActivity;
import com.torvenix.mtdz.android.widget.LoadingDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_paw)
    EditText et_paw;
    @BindView(R.id.regist_title)
    TextView regist_title;
    private LoadingDialog loadingDialog;
    /**
     * Read once in onCreate and used again in the response callback to choose which extras go to
     * the SMS screen.
     */
    private boolean bindingPhone;

    @Override
    public void initViews() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this, null);

        // A missing extra defaults to false, which means normal registration.
        bindingPhone = getIntent().getBooleanExtra("isPhoneBind", false);
        if (bindingPhone) {
            findViewById(R.id.register_haveid).setVisibility(View.GONE);
            regist_title.setText(R.string.BindState);
            ((Button) findViewById(R.id.bt_register)).setText(R.string.BindState);
        }
    }

    @Override
    protected void initStatusBar() {
        setStatusBarStyle(THEME_WHITE);
    }

    @OnClick(R.id.register_img_back)
    public void registerexit(View view) {
        finish();
    }

    @OnClick(R.id.register_haveid)
    public void haveId(View view) {
        finish();
    }

    @OnClick(R.id.bt_register)
    public void register_config(View view) {
            // The network check runs before the fields are read, so an offline tap only shows a
            // toast.
            if (NetworkUtils.isNetworkAvailable()) {
                validateAndRegister();
            } else {
                ToastUtils.showToast(getString(R.string.check_net_is_connect));
            }
    }

    private void validateAndRegister() {
        final String password = et_paw.getText().toString();
        final String phone = et_phone.getText().toString();
        // Both fields only need to be non-empty; the phone number and password are not checked
        // further here.
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(phone)) {
            requestRegisterCode(password, phone);
        } else {
            ToastUtils.showToast(getString(R.string.phone_pwd_nodata));
        }
    }

    private void requestRegisterCode(final String password, final String phone) {
        loadingDialog.show();
        HashMap params = new BaseHttpUserHashMap();
        params.put("phone", phone);
        params.put("exist", "0");
        params.put("reg_site", "2");
        params.put("type", "3");
        // The signature is computed once phone, exist, reg_site and type are in the map and before
        // the extra parameter is added, so that extra pair is not part of what is signed.
        params.put("s", RequestSigner.signWithService(params, "User.SendMark"));
        params.put(AppConstants.EXTRA_PARAM_KEY, AppConstants.EXTRA_PARAM_VALUE);
        HttpClient.request(ApiConstants.SEND_MARK_URL, params, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                loadingDialog.dismiss();
                ToastUtils.showToast(e.toString());
            }

            @Override
            public void onResponse(String s, int id) {
                try {
                    loadingDialog.dismiss();
                    JSONObject jsonObject = JSON.parseObject(s);
                    // getInteger is unboxed into an int. A missing ret throws here, and the catch
                    // only dismisses the dialog, with no message to the user.
                    int ret = jsonObject.getInteger("ret");
                    String msg = jsonObject.getString("msg");
                    if (ret == 200) {
                        // The phone and password are saved as soon as the code is sent, before the
                        // SMS step succeeds.
                        PrefsUtils.savePhone(phone);
                        PrefsUtils.savePassword(password);
                        PrefsUtils.putString("register_Phone", phone);
                        ToastUtils.showToast(msg);
                        // Binding mode passes the phone and password under "Bind*" keys along with
                        // a type marker. Normal registration passes only the password, under
                        // "Register_Password".
                        if (bindingPhone) {
                            Intent intent = new Intent(RegisterActivity.this, SmsAuthActivity.class);
                            intent.putExtra("BindTypeRegister", "Bindphone");
                            intent.putExtra("BindPhone", phone);
                            intent.putExtra("BindPaws", password);
                            startActivity(intent);
                            // finish removes this screen, so pressing back from the SMS screen
                            // does not return to it.
                            finish();
                        } else {
                            startActivity(new Intent(RegisterActivity.this, SmsAuthActivity.class).putExtra("Register_Password", password));
                            finish();
                        }
                    } else {
                        ToastUtils.showToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                }

            }
        });
    }
}
