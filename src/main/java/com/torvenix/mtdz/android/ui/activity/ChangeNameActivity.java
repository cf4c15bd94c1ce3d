/*
 * Lets the user change their nickname. The title bar's right-hand text validates the trimmed
 * input. When the input passes, it sends the name through InterfaceManagement.editMyData with the
 * three other arguments null. A LoadingDialog covers the request and is dismissed on every
 * outcome. On a reply with ret 200, the new name is posted on the default EventBus as an
 * EventPoster.UrlEvent, LoginChecker.checkLogin is called, and the activity finishes; any other
 * ret only shows the server's msg.
 */
package com.torvenix.mtdz.android.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import okhttp3.Call;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.model.InterfaceManagement;
import com.torvenix.mtdz.android.model.MyInterface;
import com.torvenix.mtdz.android.ui.base.BaseActivity;
import com.torvenix.mtdz.android.util.EventPoster;
import com.torvenix.mtdz.android.util.LoginChecker;
import com.torvenix.mtdz.android.util.ToastUtils;
import com.torvenix.mtdz.android.widget.LoadingDialog;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen with one input field; the work happens in onClick and changeName rather than initViews.
 */
public class ChangeNameActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.edit_name)
    EditText edit_name;

    /**
     * Created once in onCreate and shared by both request callbacks, which dismiss it on every
     * path.
     */
    private LoadingDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name);
        // Must follow setContentView so that edit_name can be found in the inflated layout before
        // any click reads it.
        ButterKnife.bind(this);
        progressDialog=new LoadingDialog(this,null);
        setThemeVisibility(View.GONE);
        setTitle(R.string.change_name);
        setRightText(R.string.complete);
        setRightTextColor(getResources().getColor(R.color.text_remind_gray_light));
    }

    /**
     * Serves both as the View.OnClickListener override and as the ButterKnife click target; the
     * generated binding forwards tv_right clicks here through a debouncing listener.
     */
    @Override
    @OnClick({R.id.tv_right})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_right:
                String name = edit_name.getText().toString().trim();
                // The limit counts UTF-16 chars after trimming: an 11-char name is rejected and a
                // 10-char name passes. A character outside the Basic Multilingual Plane counts as
                // two.
                if(name.toCharArray().length>10){
                    ToastUtils.showToast("字符名字不能太长!");
                }else {
                    // Input made only of spaces trims to empty and is rejected here instead of
                    // being sent.
                    if(!TextUtils.isEmpty(name)){
                        changeName(name);
                    }else {
                        ToastUtils.showToast("输入名不能为空!!!");
                    }
                }

                break;
        }
    }

    /**
     * Declared final so the anonymous callback can post the same name in the success event.
     */
    public void changeName(final String name) {
        progressDialog.show();
        InterfaceManagement.editMyData(name, null, null, null, new MyInterface() {
            @Override
            public void onSucceed(com.alibaba.fastjson.JSONObject jsonData) {
                Logger.d("cq=============[修改昵称 成功]==========="+jsonData);
                try {
                    // getInteger returns an Integer. If "ret" is absent, unboxing throws, and the
                    // catch below only dismisses the dialog with no toast.
                    int ret = jsonData.getInteger("ret");
                    String msg = jsonData.getString("msg");
                    if (ret == 200) {

                        // Posted before finish() so that screens already listening receive the new
                        // name while this one closes.
                        EventPoster.UrlEvent urlEvent = new EventPoster.UrlEvent();
                        urlEvent.value = name;
                        EventBus.getDefault().post(urlEvent);
                        LoginChecker.checkLogin();
                        progressDialog.dismiss();
                        ToastUtils.showCenterToast(msg);
                        finish();
                    } else {
                        ToastUtils.showCenterToast(msg);
                        progressDialog.dismiss();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError(Call requestError, Exception exception) {
                Logger.d("cq=============[修改昵称失败]==========="+exception.getMessage());
                ToastUtils.showCenterToast("修改昵称失败");
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Left empty; all setup for this screen runs in onCreate.
     */
    @Override
    public void initViews() {

    }
}
