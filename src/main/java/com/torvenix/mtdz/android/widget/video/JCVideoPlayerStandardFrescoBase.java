/*
 * Extends the standard player with a Fresco cover view and two hook methods. init() looks up the
 * thumb view and points the two public click-area fields at the start button and the cover.
 * setProgressAndText and onVideoSizeChanged first run the parent's work and then call
 * updateProgress and onVideoLayout, both of which are empty here.
 */
package com.torvenix.mtdz.android.widget.video;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvenix.mtdz.android.R;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * 节操播放器的标准播放器，封面换成 Fresco 的 SimpleDraweeView（布局中 id 为 thumb）。
 * 列表中可以接管两个点击区域：播放按钮 playerClickArea 和封面 coverClickArea。
 * 另外提供两个可重写的回调：播放进度刷新 updateProgress、视频尺寸确定 onVideoLayout。
 */
public abstract class JCVideoPlayerStandardFrescoBase extends JCVideoPlayerStandard {

    public SimpleDraweeView thumbView;
    public View playerClickArea;
    public View coverClickArea;

    public JCVideoPlayerStandardFrescoBase(Context context) {
        super(context);
    }

    public JCVideoPlayerStandardFrescoBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        thumbView = (SimpleDraweeView) findViewById(R.id.thumb);
        playerClickArea = startButton;
        coverClickArea = thumbView;
    }

    @Override
    public void setProgressAndText() {
        super.setProgressAndText();
        // Called after the parent's update, so an override sees the new progress.
        updateProgress();
    }

    /**
     * 播放中每次刷新进度时调用
     */
    public void updateProgress() {
    }

    @Override
    public void onVideoSizeChanged() {
        super.onVideoSizeChanged();
        Point size = JCMediaManager.instance().getVideoSize();
        if (size != null) {
            // Nothing is reported while the size is unknown. Both rotations are passed as 0, the
            // frame as this view's current size and the pixel ratio as 1.
            onVideoLayout(size.x, size.y, 0, 0, getWidth(), getHeight(), 1);
        }
    }

    /**
     * 视频尺寸确定后调用：视频宽高、视频和画面的旋转角度、播放区域宽高、像素宽高比
     */
    public void onVideoLayout(int width, int height, int videoRotation, int frameRotation, int frameWidth,
                              int frameHeight, int pixelRatio) {
    }
}
