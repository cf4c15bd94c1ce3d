/*
 * Takes an SMS code and either hands it on or registers with it, depending on how the screen was
 * opened. If the launching intent carries a non-empty BindTypeRegister, bunext forwards the code,
 * phone and password to MyInformationActivity. Otherwise submitRegister builds a signed request
 * map and postRegister sends it. postRegister shows a loading dialog until a reply or error
 * arrives, and on success stores the returned uid and name and moves on. onCreate sets the intent
 * and bindType fields, and each click reads them.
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

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.account.ApiConstants;
import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.model.bean.BaseHttpUserHashMap;
import com.torvenix.mtdz.android.model.bean.LoginInfo;
import com.torvenix.mtdz.android.navigation.crypto.RequestSigner;
import com.torvenix.mtdz.android.ui.base.BaseActivity;
import com.torvenix.mtdz.android.util.HttpClient;
import com.torvenix.mtdz.android.util.PrefsUtils;
import com.torvenix.mtdz.android.util.ToastUtils;
import com.torvenix.mtdz.android.widget.LoadingDialog;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;

public class SmsAuthActivity extends BaseActivity {
    @BindView(R.id.et_authcode)
    EditText et_authcode;
    private Intent intent;
    private LoadingDialog loadingDialog;
    private String bindType;


    @Override
    public void initViews() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_auth);
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this, null);
        // bindType stays null when there is no intent, which sends every click down the register
        // path.
        intent = getIntent();
        if (intent != null) {
            bindType = intent.getStringExtra("BindTypeRegister");
        }
    }

    @Override
    protected void initStatusBar() {
        setStatusBarStyle(THEME_WHITE);
    }

    @OnClick(R.id.bu_next)
    public void bunext(View v) {
        if (!TextUtils.isEmpty(bindType)) {
            String number = et_authcode.getText().toString();
            String phone = intent.getStringExtra("BindPhone");
            String password = intent.getStringExtra("BindPaws");
            // This local shadows the intent field; the two extras above were already read from the
            // launching intent. The outgoing keys (BindPhones, BindPawss) differ from the incoming
            // ones.
            Intent intent = new Intent(this, MyInformationActivity.class);
            Logger.e("cq-----绑定类型的过来-------");
            intent.putExtra("bind", true);
            intent.putExtra("bindMark", number);
            intent.putExtra("BindPhones", phone);
            intent.putExtra("BindPawss", password);
            startActivity(intent);
            // finish removes this screen so going back does not return to code entry.
            finish();
        } else {
            submitRegister();
        }
    }

    /**
     * An empty code only shows a toast and sends nothing. The phone comes from preferences saved
     * earlier, the password from the launching intent.
     */
    private void submitRegister() {
        String number = et_authcode.getText().toString();
        if (!TextUtils.isEmpty(number)) {

            String password = intent.getStringExtra("Register_Password");
            String regPhone = PrefsUtils.getString("register_Phone");

            // The map is a BaseHttpUserHashMap, so any entries it starts with are in the map
            // before signing and are seen by the signer.
            HashMap<String, String> map = new BaseHttpUserHashMap();
            map.put("type", "3");
            map.put("reg_site", "2");                   // 注册来源
            map.put("phone", regPhone);                    // 手机号码
            map.put("password", password);               // 注册密码
            map.put("mark", number);                       // 验证码

            // Logs the key set only, not the values.
            Logger.d("=========map1=========:" + map.keySet());
            // The signer receives the map before EXTRA_PARAM_KEY is added, so any entry put after this
            // call is not seen by it. Keep that order.
            map.put("s", RequestSigner.signWithService(map, "User.AuthReg"));
            Logger.d("=========map2=========:" + map.keySet());
            map.put(AppConstants.EXTRA_PARAM_KEY, AppConstants.EXTRA_PARAM_VALUE);
            Logger.d(ApiConstants.API_URL);
            Logger.d("=========map=========:" + map.keySet());
            postRegister(map);
        } else {
            ToastUtils.showToast(getString(R.string.sms_code_no));
        }
    }

    /**
     * 提交注册请求
     */
    private void postRegister(HashMap<String, String> map) {
        // Shown before the request; each callback path below dismisses it.
        loadingDialog.show();
        Logger.d("=========11=========");
        HttpClient.request(ApiConstants.API_URL, map, this, new StringCallback() {
            @Override
            public void onError(Call request, Exception e, int id) {
                ToastUtils.showToast(e.toString());
                loadingDialog.dismiss();
                Logger.e("cq========Exception=========:" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    loadingDialog.dismiss();

                    Logger.e("cq=========response=========:" + response.toString());
                    com.alibaba.fastjson.JSONObject data = com.alibaba.fastjson.JSON.parseObject(response);
                    // getInteger returns null when ret is missing, so unboxing throws and the
                    // catch below handles it like any other parse failure.
                    int ret = data.getInteger("ret");
                    String msg = data.getString("msg");

                    if (ret == 200) {
                        // data holds a JSON array and only its first LoginInfo is used. An empty
                        // array throws at get(0) and goes to the catch.
                        List<LoginInfo> dataJson = com.alibaba.fastjson.JSON.parseArray(data.getString("data"), LoginInfo.class);
                        LoginInfo loginInfo = dataJson.get(0);
                        String uid = loginInfo.getUid();
                        String name = loginInfo.getName();
                        Logger.e("cq==" + uid + "================" + name);

                        // The pair is stored only when both are non-empty, but the success toast
                        // and navigation still happen either way.
                        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(name)) {
                            PrefsUtils.putString("register_uid_phone", uid);
                            PrefsUtils.putString("register_name_phone", name);
                        }
                        ToastUtils.showToast("注册成功");
                        Intent intent = new Intent(SmsAuthActivity.this, MyInformationActivity.class);
                        Logger.e("cq----第一次注册---");

                        // This register path sets isOtherRegOne, while the bind path in bunext
                        // sets bind, so the two arrivals carry different extras.
                        intent.putExtra("isOtherRegOne", true);
                        startActivity(intent);
                        finish();
                    } else {
                        // A non-200 ret shows the server's msg. Concatenation turns a missing msg
                        // into the text null instead of passing null.
                        ToastUtils.showToast("" + msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    Logger.e("cq=========response=e.printStackTrace();========:" + response.toString());

                }
            }
        });
    }

    @OnClick(R.id.smsauth_img_back)
    public void clexit(View v) {
        finish();
    }

}
