/*
 * Hosts a single CheckFragment in the fl_check container and makes the status bar transparent over
 * the content. onCreate inflates, binds, and then adds the fragment.
 */
package com.torvenix.mtdz.android.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldetec.utillibrary.statusbar.StatusBarUtil;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.ui.base.BaseActivity;
import com.torvenix.mtdz.android.ui.fragment.CheckFragment;

public class CheckActivity extends BaseActivity {

    @BindView(R.id.fl_check)
    FrameLayout flCheck;
    private CheckFragment checkFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check);
        ButterKnife.bind(this);
        replaceFragment();
    }

    @Override
    public void initViews() {

    }

    /**
     * Removes the instance this field still holds, if it is attached, and then adds a new one. On
     * the first call the field is null, so only the add runs; the two changes go out as separate
     * commits.
     */
    private void replaceFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (checkFragment != null && checkFragment.isAdded()) {
            supportFragmentManager.beginTransaction().remove(checkFragment).commit();
        }
        checkFragment = new CheckFragment();

        
        supportFragmentManager.beginTransaction().add(R.id.fl_check,checkFragment).commit();

    }
    /**
     * Replaces the base class's status-bar setup with a transparent bar, so the layout draws
     * beneath it.
     */
    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTransparentForView(this, 0, null);
    }
}
