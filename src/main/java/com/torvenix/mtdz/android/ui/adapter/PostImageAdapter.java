/*
 * Fills a nine-grid of post thumbnails. The grid asks createItemView for each cell view and
 * layoutItem to size and load it, and calls bindItem when a cell is tapped. imageInfos gives the
 * per-cell data. entity is passed whole to the photo viewer, together with the tapped index.
 */
package com.torvenix.mtdz.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.navigation.ActivityLauncher;
import com.torvenix.mtdz.android.util.ImageUtils;
import com.torvenix.mtdz.android.model.bean.JokeEntity;
import com.torvenix.mtdz.android.model.bean.JokeImgInfo;
import com.torvenix.mtdz.android.widget.NineGridImageview.NineGridAdapter;
import com.torvenix.mtdz.android.widget.NineGridImageview.NineImageView;

import java.util.List;

public class PostImageAdapter extends NineGridAdapter {
    private Context context;
    private List<JokeImgInfo> imageInfos;
    private JokeEntity entity;

    public PostImageAdapter(Context context, List<JokeImgInfo> imageInfos, JokeEntity entity) {
        super(imageInfos);
        this.context = context;
        this.imageInfos = imageInfos;
        this.entity = entity;
    }

    @Override
    protected void layoutItem(View itemView, int position, int mNineGridLayoutWidth) {
        // A placeholder background colour shows while the image loads.
        itemView.setBackgroundColor(context.getResources().getColor(R.color.gif_load_back));
        NineImageView nineImageView = (NineImageView) itemView;
        SimpleDraweeView imageView = nineImageView.getImageView();
        // Each image is made square, with both sides equal to the width the grid supplies.
        FrameLayout.LayoutParams imgLayout = new FrameLayout.LayoutParams(mNineGridLayoutWidth, mNineGridLayoutWidth);
        imageView.setLayoutParams(imgLayout);

        ImageView gifIcon = nineImageView.getGifView();
        gifIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.gif_icon));
        // The GIF badge is shown only when the extension is exactly "gif". "GIF" or "jpg" hide it,
        // and a null extension throws.
        if (imageInfos.get(position).getExtension().equals("gif"))
            gifIcon.setVisibility(View.VISIBLE);
        else
            gifIcon.setVisibility(View.GONE);
        String litPic = imageInfos.get(position).getLit_pic();
        // The lit_pic URL is the one loaded into the cell, through the GIF-aware loader.
        ImageUtils.loadImageWithGif(context, litPic, imageView);
    }

    @Override
    protected void bindItem(int position) {
        // A tap opens the photo viewer for the whole post at the tapped image's index.
        ActivityLauncher.openPhoto(context, entity, position);
    }

    @Override
    protected View createItemView()
    {
        return new NineImageView(context);
    }

}
