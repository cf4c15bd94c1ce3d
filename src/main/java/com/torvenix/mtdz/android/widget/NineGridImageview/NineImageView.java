/*
 * A single grid cell that stacks a full-size image view and a marker image anchored at the bottom
 * right, which starts hidden. Callers reach both through the getters to load the picture and show
 * the marker.
 */
package com.torvenix.mtdz.android.widget.NineGridImageview;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 九宫格中的一格：图片，右下角是 GIF 标记。
 */
public class NineImageView extends FrameLayout {

    private SimpleDraweeView imageView;
    private ImageView gifView;

    public NineImageView(Context context) {
        super(context);
        imageView = new SimpleDraweeView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gifView = new ImageView(context);
        // Hidden until a caller shows it; GONE takes no layout space.
        gifView.setVisibility(GONE);
        addView(gifView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT | Gravity.BOTTOM));
    }

    public SimpleDraweeView getImageView() {
        return imageView;
    }

    public ImageView getGifView() {
        return gifView;
    }
}
