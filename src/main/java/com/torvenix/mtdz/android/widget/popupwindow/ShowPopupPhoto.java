/*
 * Bottom sheet built on BasePopup, with two option rows and a cancel row. Construction binds the
 * views and dims the host window to 0.3 alpha. setMode then relabels the rows and stores the
 * listener, and showAt anchors the popup to the screen bottom. A tap reports the row and dismisses
 * the popup, which restores alpha to 1. setMode must run before a row is tapped, because onClick
 * calls the listener without a null check.
 */
package com.torvenix.mtdz.android.widget.popupwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.widget.OnOptionSelectedListener;

/**
 * Bottom popup with two option rows and a cancel row. setMode relabels the rows, and taps on them
 * are reported through OnOptionSelectedListener.
 */
public class ShowPopupPhoto extends BasePopup {

    public static final int MODE_ALBUM = 0;
    public static final int MODE_CHANGE_IMAGE = 1;
    public static final int MODE_CHANGE_VIDEO = 2;
    public static final int MODE_VIDEO_IMAGE = 3;

    /**
     * ButterKnife assigns these inside initViews, which runs in the super constructor; these
     * fields have no initializer, so the bound value is not overwritten afterwards.
     */
    @BindView(R.id.tv_albums)
    TextView albums;
    @BindView(R.id.tv_photograph)
    TextView photograph;

    private OnOptionSelectedListener listener;
    private int mode = MODE_ALBUM;

    public ShowPopupPhoto(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_select_photo;
    }

    @Override
    protected void initViews(Activity activity, View view) {
        ButterKnife.bind(this,view);
        // Dims the window as soon as the popup is constructed, not when it is shown.
        setWindowAlpha(0.3f);
    }

    public ShowPopupPhoto showAt(View anchor) {
        this.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        return this;
    }

    /**
     * A mode other than the four constants leaves the row labels unchanged, but the listener is
     * still stored; returns this so the call can be chained with showAt.
     */
    public ShowPopupPhoto setMode(int mode,OnOptionSelectedListener listener){
        this.mode  = mode;
        this.listener = listener;
        if(this.mode == MODE_ALBUM){
            albums.setText("从相册选择");
            photograph.setText("拍照");
        }else if(this.mode == MODE_CHANGE_IMAGE){
            albums.setText("更换图片");
            photograph.setText("删除图片");
        }else if(this.mode == MODE_CHANGE_VIDEO){
            albums.setText("更换视频");
            photograph.setText("删除视频");
        }else if(this.mode == MODE_VIDEO_IMAGE){
            albums.setText("视频");
            photograph.setText("图片");
        }
        return this;
    }

    @OnClick({R.id.tv_albums, R.id.tv_photograph, R.id.cancel})
    @Override
    public void onClick(View v) {
        // tv_albums always maps to onFirstOption and tv_photograph to onSecondOption, whatever the mode. Every
        // branch dismisses, which restores window alpha.
        switch (v.getId()){
            case R.id.tv_albums:
                listener.onFirstOption();
                dismiss();
                break;
            case R.id.tv_photograph:
                listener.onSecondOption();
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }
}
