/*
 * Video player view built on JCVideoPlayerStandardFrescoBase that adds hooks for an
 * AutoPlayCallback. Touching the surface or tapping the thumbnail restarts auto-play, and progress
 * updates fire a one-time near-end hint. On completion the player asks the callback to scroll to
 * the next item. Touch handling runs its own steps and then always defers to the base onTouch.
 * Every callback use is skipped while no listener has been set through setVideoListener.
 */
package com.torvenix.mtdz.android.widget.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.ui.adapter.holder.AutoPlayCallback;
import com.orhanobut.logger.Logger;

import fm.jiecao.jcvideoplayer_lib.JCUserActionStandard;

public class JCVideoPlayerStandardFresco extends JCVideoPlayerStandardFrescoBase {

    private AutoPlayCallback listener;
    // the near-end hint is sent only once
    private boolean nextHintPending = true;

    public JCVideoPlayerStandardFresco(Context context) {
        super(context);
    }

    public JCVideoPlayerStandardFresco(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_standard_fresco;
    }

    /**
     * 重写动作监听器
     * @param v View 视图事件
     * @param event MotionEvent 事件
     * @return 处理结果
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        switch (id) {
            case R.id.surface_container:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if(listener!=null){
                            listener.restartAutoPlay();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (currentState != CURRENT_STATE_PAUSE) {
                            startDismissControlViewTimer();
                        }
                        if (mChangePosition) {
                            int duration = getDuration();
                            // Maps the seek target to a 0..100 bar value, with a zero duration
                            // replaced by 1; for example, 30000 of 120000 gives 25.
                            int progress = mSeekTimePosition * 100 / (duration == 0 ? 1 : duration);
                            bottomProgressBar.setProgress(progress);
                        }
                        // A release that neither seeked nor changed volume counts as a tap on
                        // blank space and toggles the controls.
                        if (!mChangePosition && !mChangeVolume) {
                            onEvent(JCUserActionStandard.ON_CLICK_BLANK);
                            onClickUiToggle();
                        }

                        break;
                }
                break;
            case R.id.bottom_seek_progress:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Keeps the controls visible while the seek bar is dragged; the hide timer
                        // restarts on release.
                        cancelDismissControlViewTimer();
                        break;
                    case MotionEvent.ACTION_UP:
                        startDismissControlViewTimer();
                        break;
                }
                break;
        }
        return super.onTouch(v, event);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.thumb) {
            Logger.d("点击  视频封面 播放地址 = " + url);
            if(listener!=null){
                listener.restartAutoPlay();
            }
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(getContext(),getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();
                return;
            }
            if (currentState == CURRENT_STATE_NORMAL) {
                // Local paths starting with file or a slash, a Wi-Fi connection, or a Wi-Fi dialog
                // already shown start playback directly; otherwise the user is asked first.
                if(url.startsWith("file") || url.startsWith("/") || fm.jiecao.jcvideoplayer_lib.JCUtils.isWifiConnected(getContext())|| WIFI_TIP_DIALOG_SHOWED){
                    startVideo();
                }else{
                    showWifiDialog();
                }
            } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
                onClickUiToggle();
            }
        } else if (id == R.id.surface_container) {
            if (currentState != CURRENT_STATE_PAUSE) {
                startDismissControlViewTimer();
            }
        } else if (id == R.id.back) {
            backPress();
        } else if (id == R.id.back_tiny) {
            backPress();
        }
    }

    @Override
    public void updateProgress() {
        super.updateProgress();
        int currentPosition = getCurrentPositionWhenPlaying();
        int duration = getDuration();
        int progress = currentPosition * 100 / (duration == 0 ? 1 : duration);
        // Skipping a zero value leaves the bar where it was instead of resetting it.
        if (progress != 0) bottomProgressBar.setProgress(progress);

        // Integer division makes the hint fire in a tick where 5000 to 5999 ms remain; for
        // example, duration 60000 and position 54500 gives 5. The flag stops later ticks in that
        // window from firing again.
        if(listener!=null && (duration-currentPosition)/1000 ==5 && nextHintPending){
            nextHintPending = false;
            listener.showNextHint();
        }
    }

    @Override
    public void onVideoLayout(int width, int height, int videoRotation, int frameRotation, int frameWidth, int frameHeight, int parmPixelRatio) {
        super.onVideoLayout(width, height, videoRotation, frameRotation, frameWidth, frameHeight,parmPixelRatio);
        // Hides the thin bottom progress bar once the video has a layout.
        bottomProgressBar.setVisibility(GONE);
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        if(listener!=null){
            listener.scrollToNext();
        }
    }

    public JCVideoPlayerStandardFresco setVideoListener(AutoPlayCallback listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both ratios are zeroed before each measure pass, so the base measurement runs with them
        // at zero.
        widthRatio = 0;
        heightRatio = 0;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
