/*
 * Binds JokeEntity items into item_check_detail rows. Each row gets its text, a report button,
 * good and bad buttons, and, depending on the item's type, a video player or an image area. Good
 * and bad pass the bound position to the CheckListener given by the caller, and report goes to
 * JokeReportHelper. Before loading, the media views are tagged with the joke ID, and the load
 * methods only fill a view whose tag still matches. Type "2" loads video; types "3" and "4" load
 * images. A single image gets a full-width view, and any other count uses the nine-grid with a
 * PostImageAdapter.
 */
package com.torvenix.mtdz.android.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.navigation.ActivityLauncher;
import com.torvenix.mtdz.android.model.bean.JokeEntity;
import com.torvenix.mtdz.android.model.bean.JokeImgInfo;
import com.torvenix.mtdz.android.ui.adapter.pub.JokeViewHelper;
import com.torvenix.mtdz.android.ui.profile.JokeReportHelper;
import com.torvenix.mtdz.android.util.DebouncedClickListener;
import com.torvenix.mtdz.android.util.ScreenUtil;
import com.torvenix.mtdz.android.util.image.ImageLoader;
import com.torvenix.mtdz.android.widget.NineGridImageview.NineGridImageView;
import com.torvenix.mtdz.android.widget.video.JCVideoPlayerStandardFresco;
import com.orhanobut.logger.Logger;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class CheckAdapter extends CommonAdapter<JokeEntity> {
    private Context context;
    private List<JokeEntity> items;
    /**
     * Receives the bound row position when good or bad is tapped.
     */
    private CheckListener listener;

    public CheckAdapter(Context context, List<JokeEntity> items, String data, CheckListener listener) {
        super(context, R.layout.item_check_detail, items);
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, JokeEntity item, final int position) {
        final String jId = item.getJokeID();
        final JokeEntity entity = item;

        final TextView tv_item_check = holder.getView(R.id.tv_item_check);
        // Debounced, so rapid repeated taps do not send several reports.
        tv_item_check.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                JokeReportHelper.reportJoke(context, "1", entity.getJokeID());
            }
        });

        TextView tv_item_good = holder.getView(R.id.tv_item_good);
        tv_item_good.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // position is captured when the row is bound and is passed on as it stood then.
                listener.onGood(position);
            }
        });

        TextView tv_item_bad = holder.getView(R.id.tv_item_bad);
        tv_item_bad.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                listener.onBad(position);
            }
        });

        TextView textView = holder.getView(R.id.tv_check_content);
        // getContent must not be null. The trimmed text decides below whether the text view is
        // shown.
        String trim = item.getContent().toString().trim();
        textView.setTag(jId);

        if (textView.getTag().equals(jId)) {
            Logger.d("JokeString=" + trim);
            // Empty or whitespace-only content hides the view entirely instead of showing a blank
            // line.
            if (TextUtils.isEmpty(trim)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(trim);
            }
        }

        LinearLayout ll_head_img = holder.getView(R.id.ll_head_img);
        SimpleDraweeView head_SimpleDraweeView = holder.getView(R.id.head_SimpleDraweeView);
        NineGridImageView gridView = holder.getView(R.id.nineGridImageView);
        JCVideoPlayerStandardFresco videoplayer = holder.getView(R.id.custom_videoplayer_standard);

        // Both media areas are hidden first because holders are reused. Without this, a text-only
        // row could keep the video or images of an earlier row.
        ll_head_img.setVisibility(View.GONE);
        videoplayer.setVisibility(View.GONE);

        String headType = item.getType();
        Logger.d("headType" + headType);
        // getType must not be null. Types other than "2", "3" and "4" show no media.
        if (headType.equals("2")) {
            videoplayer.setVisibility(View.VISIBLE);
            videoplayer.setTag(jId);
            this.loadVideo(context, item, videoplayer, jId);
        } else if (headType.equals("3") || headType.equals("4")) {
            Logger.d("加载图片");
            ll_head_img.setVisibility(View.VISIBLE);
            ll_head_img.setTag(jId);
            head_SimpleDraweeView.setTag(jId);
            gridView.setTag(jId);
            this.loadImages(context, item, ll_head_img, head_SimpleDraweeView, gridView, jId);
        }
    }

    /**
     * Implemented by the caller to act on good or bad votes by row position.
     */
    public interface CheckListener {
        void onGood(int position);

        void onBad(int position);

    }

    private void loadVideo(final Context context, JokeEntity item, final JCVideoPlayerStandardFresco videoplayer, String jId) {
        if (videoplayer.getTag().equals(jId)) {
            try {
                // Errors from player setup are printed and swallowed, so the row still shows its
                // player view.
                JokeViewHelper.setupVideoPlayer(context, videoplayer, item, true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void loadImages(final Context context, final JokeEntity item, final LinearLayout ll_head_img, final SimpleDraweeView head_SimpleDraweeView,
                            final NineGridImageView gridView, final String jId) {
        List<JokeImgInfo> imgList = item.getImages();

        Logger.d("parentView.getTag()=" + ll_head_img.getTag() + "  tag=" + jId);

        if (ll_head_img.getTag().equals(jId) && head_SimpleDraweeView.getTag().equals(jId)
                && gridView.getTag().equals(jId)) {

            final int imgListSize = imgList.size();
            Logger.d("imgListSize=" + imgListSize);

            // Requires exactly one image and the single image view sitting directly inside
            // ll_head_img. Zero images, or two or more, take the grid branch.
            if (imgListSize == 1 && head_SimpleDraweeView != null && head_SimpleDraweeView.getParent() == ll_head_img) {
                head_SimpleDraweeView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);

                String imgUrl = imgList.get(0).getImg_url().trim();
                // Width and height arrive as strings. A non-numeric value throws
                // NumberFormatException, which is not caught here.
                int imgWidth = Integer.parseInt(imgList.get(0).getWidth().trim());
                int imgHeight = Integer.parseInt(imgList.get(0).getHeight().trim());

                // Zero sizes are replaced with 200 so the division below never divides by zero. If
                // both sizes are zero, the image becomes a square.
                if (imgWidth == 0) {
                    imgWidth = 200;
                }
                if (imgHeight == 0) {
                    imgHeight = 200;
                }

                int minW = ScreenUtil.getScreenWidth();
                // Scales the height to the screen width and keeps the aspect ratio. For a
                // 1080-pixel screen and a 400x300 image, 300*1080/400 gives 810. Multiplying
                // before dividing keeps integer precision.
                int minH = imgHeight * minW / imgWidth;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(minW, minH);

                head_SimpleDraweeView.setLayoutParams(lp);
                head_SimpleDraweeView.setHierarchy(ImageLoader.createHierarchy(false));
                // The image is requested at the computed size. The listener does nothing when the
                // image is set.
                ImageLoader.loadResizedImage(imgUrl, head_SimpleDraweeView, minW, minH, new BaseControllerListener<ImageInfo>() {

                    @Override
                    public void onFinalImageSet(String id,
                                                @Nullable ImageInfo imageInfo,
                                                @Nullable Animatable anim) {
                    }
                });


                head_SimpleDraweeView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A tap on an animated image that is stopped starts it. A tap on a running
                        // one stops it and opens the photo viewer. A tap on a static image opens
                        // the viewer directly, always at index 0.
                        Animatable anim = head_SimpleDraweeView.getController().getAnimatable();
                        if (anim != null && !anim.isRunning()) {
                            anim.start();
                        } else if (anim != null && anim.isRunning()) {
                            anim.stop();

                            // 跳转到图片浏览界面
                            ActivityLauncher.openPhoto(CheckAdapter.this.context, item, 0);
                        } else {
                            // 跳转到图片浏览界面
                            ActivityLauncher.openPhoto(CheckAdapter.this.context, item, 0);
                        }
                    }
                });


            } else {

                head_SimpleDraweeView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);

                // A new grid adapter is created on every bind, from this item's image list.
                PostImageAdapter adapter = new PostImageAdapter(context, imgList, item);
                gridView.setAdapter(adapter);
            }

        }
    }


}
