/*
 * Serves as the pull-to-refresh header: an image that follows the refresh states reported through
 * PtrUIHandler. initView inflates head_title into this frame and keeps its image. The refresh
 * callbacks then swap that image's background, with loadingAnimation holding the running frame
 * animation so that completion can stop it.
 */
package com.torvenix.mtdz.android.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torvenix.mtdz.android.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * The header image has three looks: an empty background in onUIReset(), a static drawable in onUIRefreshPrepare(), and a
 * frame animation from onUIRefreshBegin() until onUIRefreshComplete().
 */
public class CustomPtrHeader extends FrameLayout implements PtrUIHandler {

    private ImageView headerImage;
    private AnimationDrawable loadingAnimation;

    public CustomPtrHeader(Context context) {
	super(context);
	initView();
    }

    private void initView() {
	LayoutInflater inflater = LayoutInflater.from(getContext());
	View header = inflater.inflate(R.layout.head_title, this);
	headerImage = (ImageView) header.findViewById(R.id.ptr_classic_header_r);
    }

    private void startLoadingAnimation() {
	headerImage.setBackgroundResource(R.drawable.loading_heads);
	// The cast requires loading_heads to be a frame-animation drawable; the background is fetched
	// after it is set so that start() acts on the drawable actually shown.
	loadingAnimation = (AnimationDrawable) headerImage.getBackground();
	loadingAnimation.start();

    }

    private void stopLoadingAnimation() {
	// Acts only after startLoadingAnimation has run, so a completion without a begin leaves the
	// image as it is; afterwards the static drawable is shown again.
	if (loadingAnimation != null) {
	    loadingAnimation.stop();
	    loadingAnimation = null;
	    headerImage.clearAnimation();
	    headerImage.setBackgroundResource(R.drawable.heard);
	}
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
	headerImage.clearAnimation();
	headerImage.setBackgroundResource(0);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
	headerImage.setBackgroundResource(R.drawable.heard);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
	startLoadingAnimation();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
	stopLoadingAnimation();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
	// Redraws on each position change while the header is pulled or released.
	invalidate();
    }
}
