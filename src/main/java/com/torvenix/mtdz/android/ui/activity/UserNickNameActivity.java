/*
 * Sets up a title bar with setThemeVisibility hidden, a title and a right-hand text. Taps on
 * tv_right reach onClick through the binding class and the View.OnClickListener it implements.
 */
package com.torvenix.mtdz.android.ui.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.ui.base.BaseActivity;

public class UserNickNameActivity extends BaseActivity implements View.OnClickListener {


    @Override
    public void initViews() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_nick_name);
        // Bound after setContentView so tv_right exists when the click binding looks it up.
        ButterKnife.bind(this);
        setThemeVisibility(View.GONE);
        setTitleText("修改昵称");
        setRightText("完成");
    }


    @OnClick({R.id.tv_right})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right://完成

                break;
        }
    }

}
