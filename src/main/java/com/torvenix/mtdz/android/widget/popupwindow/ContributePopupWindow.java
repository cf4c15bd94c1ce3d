/*
 * Shows a bottom-anchored popup whose five controls rise one after another with a bounce, and
 * sends a tap on any of four of them to ContributePopupWindow's target screen, ContributeActivity,
 * with a numeric jokeType extra. initViews binds the views, fixes their order in views and starts
 * the entrance animation. The cancel control instead runs the exit animation in reverse order and
 * dismisses the window after a fixed delay. All timing goes through Handler.postDelayed, so the
 * runnables run on the looper of the thread that created each Handler.
 */
package com.torvenix.mtdz.android.widget.popupwindow;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.util.ScreenUtil;
import com.torvenix.mtdz.android.contribute.ContributeActivity;

import java.util.ArrayList;
import java.util.List;

public class ContributePopupWindow extends BasePopup {

    @BindView(R.id.tv_picture)
    TextView tvPicture;
    @BindView(R.id.tv_video)
    TextView tvVideo;
    @BindView(R.id.tv_jokes)
    TextView tvJokes;
    @BindView(R.id.tv_mx)
    TextView tvMx;
    @BindView(R.id.iv_cancels)
    ImageView ivCancels;
    /**
     * The order of this list drives the stagger: index i starts i*100 ms after entry, and the exit
     * walks the list backwards.
     */
    private List<View> views;
    /**
     * Kept for the dp-to-pixel conversions inside the delayed runnables.
     */
    private Context context;

    public ContributePopupWindow(Activity activity) {
        super(activity);
        this.context = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_contribute;
    }

    @Override
    protected void initViews(Activity activity, View view) {
        // Binding must come first, because otherwise the five fields added to views below would
        // still be null.
        ButterKnife.bind(this, view);
        setWindowAlpha(0.1f);
        setOutsideTouchable(false);
        views = new ArrayList<View>();
        views.add(tvPicture);
        views.add(tvVideo);
        views.add(tvJokes);
        views.add(tvMx);
        views.add(ivCancels);
        // Runs only after the list is filled, since animateIn reads views.size() once and indexes
        // into it.
        animateIn();
    }

    private void animateIn() {
        int size = views.size();
        // With five views the delays are 0, 100, 200, 300 and 400 ms, so the last item starts 400
        // ms in and settles by about 650 ms.
        for (int i = 0; i < size; i++) {
            final View itemView = views.get(i);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    itemView.setVisibility(View.VISIBLE);
                    // The view starts 300 dp below its resting place, passes 70 px below,
                    // overshoots 70 px above and settles at 0. The two 70s are raw pixels, not
                    // converted from dp.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(itemView, "translationY", ScreenUtil.dpToPx(context, 300.0F), 70, -70, 0);
                    animator.setDuration(250);
                    animator.start();
                }
            }, i * 100);
        }
    }

    private void animateOut() {
        int size = views.size();
        int lastIndex = size - 1;
        // Walks backwards so the last view leaves first: index 4 gets a delay of (5-1-4)*100 = 0
        // ms and index 0 gets 400 ms.
        for (int i = lastIndex; i >= 0; i--) {
            final View itemView = views.get(i);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    itemView.getLocationInWindow(location);
                    itemView.getLocationOnScreen(location);
                    // Slides the view from rest to 200 dp down over 150 ms. Its visibility is left
                    // unchanged; only its position moves.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(itemView, "translationY", 0, ScreenUtil.dpToPx(context, 200.0F));
                    animator.setDuration(150);
                    animator.start();
                }
            }, (views.size() - 1 - i) * 100);
        }
    }

    /**
     * The chosen value travels under the key jokeType. The popup is then dismissed at once,
     * without the exit animation.
     */
    private void openContribute(int jokeType){
        Intent intent = new Intent(activity, ContributeActivity.class);
        intent.putExtra("jokeType", jokeType);
        activity.startActivity(intent);
        dismiss();
    }

    private void dismissWithAnimation() {
        animateOut();
        // The exit animation starts either way, but the delayed dismiss is scheduled only while
        // the window is showing. The 450 ms delay lets the staggered slide-out run before the
        // window closes.
        if (isShowing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ContributePopupWindow.this.dismiss();
                }
            }, 450);
        }
    }

    /**
     * Anchors the popup to the bottom of the window holding v, with no offset, and returns this so
     * callers can chain on the result.
     */
    public ContributePopupWindow showPopup(View v) {
        this.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        return this;
    }

    @OnClick({R.id.tv_picture, R.id.tv_video, R.id.tv_jokes, R.id.tv_mx, R.id.iv_cancels, R.id.rl_contrbutes})
    @Override
    public void onClick(View v) {
        // Each of the four text views maps to a distinct jokeType. A click on rl_contrbutes also
        // reaches this method but matches no case, so it does nothing.
        switch (v.getId()) {
            case R.id.tv_picture://图片
                openContribute(3);
                break;
            case R.id.tv_video://视频
                openContribute(2);
                break;
            case R.id.tv_jokes://笑话
                openContribute(1);
                break;
            case R.id.tv_mx:
                openContribute(4);
                break;
            case R.id.iv_cancels://取消
                dismissWithAnimation();
                break;
        }
    }
}
