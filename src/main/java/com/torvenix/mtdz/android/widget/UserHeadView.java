/*
 * A circular avatar with an optional ring drawn on top for VIP users. The constructor stacks a
 * circle-rounded image, with placeholder and failure images, under a hidden oval-stroke ring, both
 * filling the view. onSizeChanged then insets the avatar by an eighth of the smaller side on every
 * edge, unless its width was changed from match-parent. setVip toggles the ring, and reset
 * restores the default image with no ring.
 */
package com.torvenix.mtdz.android.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torvenix.mtdz.android.R;

/**
 * 用户头像：圆形头像，VIP 用户外加一圈主题色的框。
 * 头像占控件的 3/4（60dp 头像配 80dp 的框），除非调用方给头像设了固定尺寸。
 */
public class UserHeadView extends FrameLayout {

    private SimpleDraweeView headView;
    private ImageView imgVip;

    public UserHeadView(Context context) {
        this(context, null);
    }

    public UserHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setPlaceholderImage(R.drawable.icon_head_none)
                .setFailureImage(R.drawable.icon_head_none)
                .setRoundingParams(RoundingParams.asCircle())
                .build();
        headView = new SimpleDraweeView(context, hierarchy);
        addView(headView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        // The 2dp stroke is converted to pixels; with FIT_XY the oval is stretched to the view's
        // bounds.
        ring.setStroke((int) (2 * getResources().getDisplayMetrics().density), getResources().getColor(R.color.theme_main));
        imgVip = new ImageView(context);
        imgVip.setImageDrawable(ring);
        imgVip.setScaleType(ImageView.ScaleType.FIT_XY);
        imgVip.setVisibility(GONE);
        // Added after the avatar so the ring draws over it.
        addView(imgVip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LayoutParams params = (LayoutParams) headView.getLayoutParams();
        // Only a match-parent avatar gets the inset; a caller-set fixed width is left alone.
        if (params.width == LayoutParams.MATCH_PARENT) {
            // 留出 1/8 的边给 VIP 框
            final int margin = Math.min(w, h) / 8;
            // Skipped when the margin already matches, so a repeated size change doesn't request
            // another layout.
            if (params.leftMargin != margin) {
                params.setMargins(margin, margin, margin, margin);
                // Posted so the new margins are applied in a later layout pass rather than inside
                // the current one.
                post(new Runnable() {
                    @Override
                    public void run() {
                        headView.requestLayout();
                    }
                });
            }
        }
    }

    public SimpleDraweeView getHeadView() {
        return headView;
    }

    public ImageView getImgVip() {
        return imgVip;
    }

    public void setVip(boolean vip) {
        imgVip.setVisibility(vip ? VISIBLE : GONE);
    }

    /**
     * 显示默认头像
     */
    public void showDefaultHead() {
        // Sets the default image as the actual image, replacing whatever was shown.
        headView.setActualImageResource(R.drawable.icon_head_none);
    }

    /**
     * 退出登录时恢复默认头像，去掉 VIP 框
     */
    public void reset() {
        showDefaultHead();
        setVip(false);
    }
}
