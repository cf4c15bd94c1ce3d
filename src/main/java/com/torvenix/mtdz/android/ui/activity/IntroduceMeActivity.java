/*
 * Edits the signed-in user's self-introduction. The right-hand title text triggers onClick, which
 * trims the input and, if it is non-empty, passes it to InterfaceManagement.editMyData as the
 * third argument. On ret 200 it writes the text into the UserBean stored by UserPrefs, posts a
 * MessageEvent carrying the text on the default EventBus, shows the server's msg and finishes. Any
 * other result, error or parse failure shows a toast and keeps the screen open.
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

import com.alibaba.fastjson.JSONObject;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.model.InterfaceManagement;
import com.torvenix.mtdz.android.model.MyInterface;
import com.torvenix.mtdz.android.model.bean.UserBean;
import com.torvenix.mtdz.android.ui.base.BaseActivity;
import com.torvenix.mtdz.android.util.EventPoster;
import com.torvenix.mtdz.android.util.ToastUtils;
import com.torvenix.mtdz.android.util.UserPrefs;
import com.torvenix.mtdz.android.widget.LoadingDialog;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

public class IntroduceMeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.et_content)
    EditText et_content;
    private LoadingDialog loadingDialog;

    @Override
    public void initViews() { }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce_me);
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this, null);
        setThemeVisibility(View.GONE);
        setTitle(R.string.introduce);
        setRightText(R.string.complete);
    }

    /**
     * onClick is reached through the binding's debouncing listener for tv_right. The switch acts
     * only on that id.
     */
    @OnClick(R.id.tv_right)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // Trimming happens before the emptiness check, so input made only of spaces is
                // rejected.
                String introduce = et_content.getText().toString().trim();
                if (!TextUtils.isEmpty(introduce)) {
                    updateIntroduction(introduce);
                } else {
                    ToastUtils.showToast("输入不能为空!!!");
                }
                break;
        }
    }

    public void updateIntroduction(final String introduce) {
        loadingDialog.show();
        // Only the third argument is set; the other three are passed as null.
        InterfaceManagement.editMyData(null, null, introduce, null, new MyInterface() {
            @Override
            public void onError(Call e, Exception ex) {
                loadingDialog.dismiss();
                ToastUtils.showCenterToast("修改昵称失败");
            }

            @Override
            public void onSucceed(JSONObject jsonDataObject) {
                //使用json解析数据
                Logger.d("cq=============[修改简介]===========" + jsonDataObject);
                try {
                    int code = jsonDataObject.getInteger("ret");
                    String msg = jsonDataObject.getString("msg");
                    if (code == 200) {
                        // The stored bean is updated before the event is posted, so subscribers
                        // that read UserPrefs already see the new text.
                        UserBean userBean = UserPrefs.getUserBean();
                        userBean.setUserIntroduction(introduce);
                        UserPrefs.saveUserBean(userBean);
                        //跳转的时候发送通知
                        EventPoster.MessageEvent event = new EventPoster.MessageEvent();
                        event.value = introduce;
                        EventBus.getDefault().post(event);
                        ToastUtils.showCenterToast(msg);
                        // The dialog is dismissed before finish in every branch, including the
                        // catch below.
                        loadingDialog.dismiss();
                        finish();
                    } else {
                        loadingDialog.dismiss();
                        ToastUtils.showCenterToast(msg);
                    }
                } catch (Exception e) {
                    // Covers a missing ret or msg, or a failure while saving the bean.
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    ToastUtils.showCenterToast("修改简介失败");
                }
            }
        });

    }

}
