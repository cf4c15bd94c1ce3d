/*
 * A base class for fragments that inflates getLayoutId once and reuses that root view whenever the
 * view is recreated. lazyLoad runs once, on the first moment the fragment is both visible to the
 * user and past onActivityCreated. After process recreation the saved hidden flag is reapplied.
 * While resumed, the back key is offered to the video player. On destroy, OkHttp requests tagged
 * with requestTag are cancelled. The host must be a BaseActivity.
 */
package com.torvenix.mtdz.android.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    public View rootView;
    /**
     * viewCreated is set in onActivityCreated and dataLoaded after lazyLoad, and neither is ever
     * reset, so lazyLoad runs at most once per instance.
     */
    private boolean viewCreated;
    private boolean dataLoaded;

    public  AppCompatActivity activity;
    public String requestTag = "";

    public BaseFragment() {

    }
    @LayoutRes
    protected abstract int getLayoutId();

    private static final String SAVE_IS_HIDDEN_KEY = "STATE_SAVE_IS_HIDDEN";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reapplying the saved flag keeps a fragment that was hidden before recreation hidden,
        // rather than letting it show on top of its siblings.
        if (savedInstanceState != null) {
            Logger.d("BaseFragment  savedInstanceState!=null");
            boolean isSupportHidden = savedInstanceState.getBoolean(SAVE_IS_HIDDEN_KEY);
            Logger.d("isSupportHidden=" + isSupportHidden);

            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        } else {
            Logger.d("BaseFragment  savedInstanceState  ==null");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVE_IS_HIDDEN_KEY, isHidden());
    }


    @Override
    public void onResume() {
        super.onResume();
        // Focusing the root view lets its key listener see the back key, and on key release the
        // event is consumed only when the video player handled it.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    return JCVideoPlayer.backPress();
                }
                return false;
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutResId = getLayoutId();
        // Zero is rejected because there would be no layout to inflate.
        if (layoutResId == 0) {
            throw new IllegalArgumentException("setContentViewLayoutId() returned 0, which is not allowed. "
                    + "If you don't want to use setContentViewLayoutId() but implement your own view for this fragment manually, "
                    + "then you have to override onCreateView();");
        }
        // rootView outlives onDestroyView, so bindViews and initViews run only on first inflation.
        // On reuse the view is detached from its old parent, because adding a view that still has
        // a parent throws IllegalStateException.
        if (rootView == null) {
            rootView = inflater.inflate(layoutResId, container, false);
            bindViews();
            initViews();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    public abstract void initViews();

    /**
     * This is an empty hook that runs before initViews on first inflation.
     */
    public void bindViews() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        dispatchUserVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchUserVisible();
    }

    private void dispatchUserVisible() {
        // In a ViewPager, setUserVisibleHint(true) can arrive before onActivityCreated, so this
        // check fails on viewCreated and the call from onActivityCreated does the load instead.
        if (getUserVisibleHint() && viewCreated && !dataLoaded) {
            lazyLoad();
            // The flag is set only after lazyLoad returns, so an exception thrown there leaves
            // loading to be tried again.
            dataLoaded = true;
        }
    }


    @UiThread
    public abstract void lazyLoad();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not a BaseActivity ends in a RuntimeException here, and in a
        // ClassCastException in the Context overload.
        if (activity instanceof BaseActivity) {
            this.activity = (BaseActivity) activity;
        } else {
            throw new RuntimeException(activity.toString() + "must extends SupportActivity!");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a non-empty tag set by the subclass triggers cancellation.
        if (!TextUtils.isEmpty(requestTag)) {
            Logger.d("取消网络的Fragment TAG = " + requestTag);
            OkHttpUtils.getInstance().cancelTag(requestTag);
        } else {
            Logger.d("TAG  Fragment  没有赋值");
        }
    }


}
