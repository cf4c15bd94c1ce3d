/*
 * Bottom popup that shares the current ShareInfo through ShareSDK to five platforms, or passes
 * collect and report taps to the listener. share() stores the info and listener that onClick and
 * the platform callbacks read. Every tap ends with dismiss(), while the outcome of a share arrives
 * later through the PlatformActionListener. Every outcome goes through reportResult, which shows a
 * toast and passes the text to onShareResult on the main thread. Only a completed share is also
 * reported to the server.
 */
package com.torvenix.mtdz.android.widget.popupwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.model.InterfaceManagement;
import com.torvenix.mtdz.android.model.bean.ShareInfo;
import com.torvenix.mtdz.android.util.ToastUtils;
import com.torvenix.mtdz.android.widget.OnActionListener;

import java.util.HashMap;

import butterknife.ButterKnife;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 分享弹窗：微信、朋友圈、QQ、QQ空间、微博，以及收藏和举报。
 * 分享成功后上报服务器，并把结果文字交给 OnActionListener.onShareResult；
 * 举报回调 onReport，收藏/取消收藏回调 onCollect。
 */
public class SharePopupWindows extends BasePopup {

    View line_share_pop;
    TextView tv_share_collection;
    LinearLayout ll_share_2;

    private ShareInfo shareInfo;
    private OnActionListener listener;

    public SharePopupWindows(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_share;
    }

    @Override
    protected void initViews(Activity activity, View view) {
        ButterKnife.bind(this, view);
    }

    /**
     * @param shareOnly 为 true 时只显示分享平台，隐藏收藏和举报
     */
    public SharePopupWindows share(ShareInfo info, boolean shareOnly, OnActionListener listener) {
        this.shareInfo = info;
        this.listener = listener;
        line_share_pop.setVisibility(shareOnly ? View.GONE : View.VISIBLE);
        ll_share_2.setVisibility(shareOnly ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * 从屏幕底部弹出，背景变暗
     */
    public void show() {
        setWindowAlpha(0.5f);
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share_weixin:
                shareTo(Wechat.NAME);
                break;
            case R.id.tv_share_weixin_space:
                shareTo(WechatMoments.NAME);
                break;
            case R.id.tv_share_qq:
                shareTo(QQ.NAME);
                break;
            case R.id.tv_share_qq_space:
                shareTo(QZone.NAME);
                break;
            case R.id.tv_share_xinlang:
                shareTo(SinaWeibo.NAME);
                break;
            case R.id.tv_share_collection:
                if (listener != null) listener.onCollect();
                break;
            case R.id.tv_share_report:
                if (listener != null) listener.onReport();
                break;
            default:
                break;
        }
        // Runs after share taps too. The result still reaches the listener later, because the
        // callbacks hold their own references.
        dismiss();
    }

    private void shareTo(String platformName) {
        // Without a ShareInfo, failure is reported at once and no platform is called.
        if (shareInfo == null) {
            reportResult(activity.getString(R.string.share_failed));
            return;
        }
        // The info is captured for the callback, so a later share() call cannot change which joke
        // id the success report names.
        final ShareInfo info = shareInfo;
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(info.getTitle());
        params.setTitleUrl(info.getUrl());
        params.setText(info.getText());
        params.setImageUrl(info.getImageUrl());
        params.setUrl(info.getUrl());
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                // The platform name and joke id go to the server before the success text is shown.
                InterfaceManagement.ShareInSuccess(activity, platform.getName(), info.getJokeId());
                reportResult(activity.getString(R.string.share_success));
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                reportResult(activity.getString(R.string.share_failed));
            }

            @Override
            public void onCancel(Platform platform, int action) {
                reportResult(activity.getString(R.string.share_cancel));
            }
        });
        platform.share(params);
    }

    /**
     * 平台的回调可能不在主线程，结果在主线程交给调用方
     */
    private void reportResult(final String result) {
        // The listener is read when the result arrives, not when the share started. A null
        // listener still gets the toast.
        final OnActionListener l = listener;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showCenterToast(result);
                if (l != null) {
                    l.onShareResult(result);
                }
            }
        });
    }
}
