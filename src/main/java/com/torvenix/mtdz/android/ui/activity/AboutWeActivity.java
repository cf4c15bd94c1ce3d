/*
 * Shows an about screen whose phone, website and weixin texts come from a HomeModel.AboutWe
 * request, and whose version label comes from DeviceUtils. Tapping the lineout3 row dials the
 * phone text. onClick first checks CALL_PHONE through PermissionsChecker, and when it is missing
 * it launches PermissionsActivity for a result. onActivityResult then either dials or closes the
 * screen. Dialling reads the number back from the TextView, so it uses whatever the request last
 * wrote there.
 */
package com.torvenix.mtdz.android.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.model.NewInterface;
import com.torvenix.mtdz.android.model.home.HomeModel;
import com.torvenix.mtdz.android.ui.base.BaseActivity;
import com.torvenix.mtdz.android.util.DeviceUtils;
import vn.tungdx.mediapicker.utils.PermissionsChecker;
import com.orhanobut.logger.Logger;

import okhttp3.Call;

import vn.tungdx.mediapicker.activities.PermissionsActivity;

public class AboutWeActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout lineOutLayout;
    @BindView(R.id.tv_Customer_service_telephone)
    TextView tv_Customer_service_telephone;
    @BindView(R.id.tv_www)
    TextView tv_www;
    @BindView(R.id.tv_wixin)
    TextView tv_wixin;
    @BindView(R.id.about_version)
    TextView about_version;
    PackageManager packageManager;

    //动态权限相关
    private static final int REQUEST_CODE_CALL_PHONE = 0;
    private PermissionsChecker permissionHelper;
    /**
     * Passed both to the lacks-check and to PermissionsActivity, so the request asks for exactly
     * what onClick tested.
     */
    private String[] callPhonePermission = {
            Manifest.permission.CALL_PHONE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutwe);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, since initView writes to the bound about_version field.
        initView();
        loadAboutInfo();
        Logger.d("sss");

        //动态权限相关
        permissionHelper = new PermissionsChecker(this);
    }

    private void loadAboutInfo() {
        HomeModel.AboutWe(new NewInterface() {
            @Override
            public void onSucceed(int code, String s, JSONObject j) {
                switch (code) {
                    case 200:
                        try {
                            // The body is parsed from the raw string s, and the j argument is not
                            // read. Only code 200 is handled; other codes and onError leave the
                            // views as they are.
                            JSONObject jsonData = JSON.parseObject(s);
                            String official_tel = jsonData.getString("official_tel");
                            String weixin = jsonData.getString("weixin");
                            String official_url = jsonData.getString("official_url");
                            // A missing official_tel throws here, inside the try, before any view
                            // is set. The replace turns a space followed by a literal backslash
                            // and n into a real line break, so the text 400 \n800 shows as two
                            // lines, 400 and 800.
                            tv_Customer_service_telephone.setText(official_tel.trim().replace(" \\n", "\n"));
                            tv_www.setText(official_url);
                            tv_wixin.setText(weixin);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }


    private void initView() {
        setThemeVisibility(View.GONE);
        setTitleText("关于我们");
        // lineout3 is the only view given this activity as its click listener, so onClick handles
        // only the phone row.
        lineOutLayout = (LinearLayout) findViewById(R.id.lineout3);
        lineOutLayout.setOnClickListener(this);
        // Prefixes V to the version name, so 2.1.0 becomes V2.1.0.
        about_version.setText("V" + DeviceUtils.getVersionName(this));
    }

    /**
     * The base-class hook is left empty; setup runs in initView, called from onCreate.
     */
    @Override
    public void initViews() {

    }

    private void dialCustomerService() {
        // Hyphens are stripped before the tel: URI is built, so 400-123-4567 becomes 4001234567.
        String number = tv_Customer_service_telephone.getText().toString().replace("-", "");
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
            // ACTION_DIAL is started only when CALL_PHONE is granted; otherwise the method returns
            // without any feedback.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(intent);
            }
        } catch (Exception e) {
            // Reached when starting the intent throws, for example when no activity can handle a
            // dial intent.
            Toast.makeText(AboutWeActivity.this, "你的设备目前还没有拨号的功能！", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Without CALL_PHONE the dial happens later, from onActivityResult, and only once
        // PermissionsActivity reports the permission as granted.
        if (permissionHelper.lacksPermissions(callPhonePermission)) {
            requestCallPermission();
        } else {
            dialCustomerService();
        }
    }

    private void requestCallPermission() {
        PermissionsActivity.startForResult(AboutWeActivity.this, REQUEST_CODE_CALL_PHONE, callPhonePermission);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A denied permission closes the whole about screen, not just the request.
        if (requestCode == REQUEST_CODE_CALL_PHONE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            finish();
        } else if (requestCode == REQUEST_CODE_CALL_PHONE && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
            dialCustomerService();
        }
    }
}
