/*
 * Binds a mixed list of posts in a RecyclerView by registering four delegates that
 * MultiItemTypeAdapter asks which rows they handle. Text and image rows are bound through
 * bindCommon and JokeItemBinder. The remaining rows go to JokeVideoAdapter and
 * RecordPositionItemDelegate, whose type checks live in those classes. All of them report back
 * through one positionListener. Its delete path finds the post in boundJokes by position, so the
 * text, image and video binds record the post they bound before any delete can be asked for.
 */
package com.torvenix.mtdz.android.ui.adapter.pub;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.model.NotifyPositionInterface;
import com.torvenix.mtdz.android.model.ReceiveState;
import com.torvenix.mtdz.android.model.bean.JokeEntity;
import com.torvenix.mtdz.android.model.bean.JokeImgInfo;
import com.torvenix.mtdz.android.navigation.ActivityLauncher;
import com.torvenix.mtdz.android.ui.adapter.PostImageAdapter;
import com.torvenix.mtdz.android.util.ScreenUtil;
import com.torvenix.mtdz.android.util.UserPrefs;
import com.torvenix.mtdz.android.util.image.ImageLoader;
import com.torvenix.mtdz.android.widget.NineGridImageview.NineGridImageView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 帖子列表（首页各栏目、关注、个人主页、视频页）的 adapter，按类型分行：
 * 文字 1（及其他未知类型）、视频 2、图片 3 和 4、上次看到的位置 -1。
 * 删除自己的帖子后：给了 ReceiveState 时交给它处理，否则直接从列表中移除。
 */
public class PublicRVAdapter extends MultiItemTypeAdapter<JokeEntity> {

    private final String parent;
    private final String child;
    private final String findUserID;
    /**
     * This field is optional. When it is non-null it takes over deletes, and the adapter leaves
     * its own list untouched.
     */
    private final ReceiveState receiveState;
    /**
     * 每个位置最后绑定的帖子，删除回调只带位置
     */
    private final SparseArray<JokeEntity> boundJokes = new SparseArray<>();

    /**
     * One listener is shared by every delegate and by JokeVideoAdapter; notify ignores the
     * position and redraws the whole list.
     */
    private final NotifyPositionInterface positionListener = new NotifyPositionInterface() {
        @Override
        public void notify(int position) {
            notifyDataSetChanged();
        }

        @Override
        public void DeleteNotify(int position) {
            if (receiveState != null) {
                receiveState.ReceiveDeleteState(position);
            } else {
                // The position maps to the post from the last bind, so a row that was never bound,
                // or whose entry was cleared, yields null and the delete is ignored.
                JokeEntity joke = boundJokes.get(position);
                // Removing by object rather than index means List.remove drops the first element
                // equal to joke, and the redraw happens only when something was actually removed.
                if (joke != null && mDatas.remove(joke)) {
                    // Clearing is needed because every later row shifts up one place, so the old
                    // position-to-post pairs would point at the wrong posts until rows are bound
                    // again.
                    boundJokes.clear();
                    notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * @param playInList 为 true 时视频在列表中直接播放；为 false 时点视频发出 PositionEvent（视频页据此打开全屏列表）
     */
    public PublicRVAdapter(Context context, List<JokeEntity> datas, ReceiveState receiveState, String parent,
                           String child, String findUserID, boolean playInList) {
        super(context, datas);
        this.receiveState = receiveState;
        this.parent = parent;
        this.child = child;
        this.findUserID = findUserID;
        addItemViewDelegate(new TextDelegate());
        // The video adapter gets the same positionListener, so deletes raised from a video row
        // also come back through DeleteNotify.
        addItemViewDelegate(new VideoDelegate(new JokeVideoAdapter(context, parent, child, findUserID, playInList, positionListener)));
        addItemViewDelegate(new ImageDelegate());
        addItemViewDelegate(new RecordPositionItemDelegate(context, parent, child, "", positionListener));
    }

    /**
     * 类型不是数字时按文字处理
     */
    private static int typeOf(JokeEntity joke) {
        // A type of " 3 " is trimmed and parses to 3. A null type or a non-digit one such as "abc"
        // throws, and the catch turns that into 1, a text post.
        try {
            return Integer.parseInt(joke.getType().trim());
        } catch (Exception e) {
            return 1;
        }
    }

    private void bindCommon(ViewHolder holder, JokeEntity joke, int position) {
        // The post is recorded before binding so that DeleteNotify can map this position back to
        // this post.
        boundJokes.put(position, joke);
        JokeItemBinder.bindJokeItem(mContext, holder, joke, parent, child, findUserID, position, positionListener);
    }

    /**
     * 文字帖
     */
    private class TextDelegate implements ItemViewDelegate<JokeEntity> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_joke_text;
        }

        @Override
        public boolean isForViewType(JokeEntity item, int position) {
            int type = typeOf(item);
            // Text takes every type except -1, 2, 3 and 4, so unknown values such as 5 and the
            // parse fallback 1 still get a layout.
            return type != -1 && type != 2 && type != 3 && type != 4;
        }

        @Override
        public void convert(ViewHolder holder, JokeEntity joke, int position) {
            bindCommon(holder, joke, position);
        }
    }

    /**
     * 视频帖，由 JokeVideoAdapter 绑定，这里记下绑定的帖子
     */
    private class VideoDelegate implements ItemViewDelegate<JokeEntity> {
        private final JokeVideoAdapter videoAdapter;

        VideoDelegate(JokeVideoAdapter videoAdapter) {
            this.videoAdapter = videoAdapter;
        }

        @Override
        public int getItemViewLayoutId() {
            // Layout and type check are delegated whole, so JokeVideoAdapter alone decides which
            // posts count as video.
            return videoAdapter.getItemViewLayoutId();
        }

        @Override
        public boolean isForViewType(JokeEntity item, int position) {
            return videoAdapter.isForViewType(item, position);
        }

        @Override
        public void convert(ViewHolder holder, JokeEntity joke, int position) {
            // The post is recorded here because JokeVideoAdapter binds without going through
            // bindCommon, and deletes from video rows need the entry.
            boundJokes.put(position, joke);
            videoAdapter.convert(holder, joke, position);
        }
    }

    /**
     * 图片帖：一张图按原比例铺满宽度（点击先播放 GIF，再点看大图），多张图用九宫格
     */
    private class ImageDelegate implements ItemViewDelegate<JokeEntity> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_joke_image;
        }

        @Override
        public boolean isForViewType(JokeEntity item, int position) {
            int type = typeOf(item);
            // Both type 3 and type 4 use the same image layout.
            return type == 3 || type == 4;
        }

        @Override
        public void convert(ViewHolder holder, final JokeEntity joke, int position) {
            bindCommon(holder, joke, position);
            final SimpleDraweeView singleImage = holder.getView(R.id.head_SimpleDraweeView);
            NineGridImageView gridView = holder.getView(R.id.nineGridImageView);
            List<JokeImgInfo> images = joke.getImages();
            // With no images both views are hidden, and only the common part of the row shows.
            if (images == null || images.isEmpty()) {
                singleImage.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
            } else if (images.size() == 1) {
                gridView.setVisibility(View.GONE);
                singleImage.setVisibility(View.VISIBLE);
                JokeImgInfo image = images.get(0);
                int width = ScreenUtil.getWindowWidth(mContext);
                // Height defaults to the screen width, giving a square, and stays square when the
                // image size is missing, zero or not a number.
                int height = width;
                try {
                    int imgWidth = Integer.parseInt(image.getWidth().trim());
                    int imgHeight = Integer.parseInt(image.getHeight().trim());
                    // The height is computed with integer math, multiplying before dividing. On a
                    // 1080-wide screen an 800x600 image gets 600*1080/800 = 810. A 500x2000 image
                    // would get 4320 and is capped at 1080*4/3 = 1440.
                    if (imgWidth > 0 && imgHeight > 0) {
                        // 按原图比例，过长的图最高为宽度的 4/3
                        height = Math.min(imgHeight * width / imgWidth, width * 4 / 3);
                    }
                } catch (Exception e) {
                    // A null or non-numeric size lands here and the square default is kept.
                    e.printStackTrace();
                }
                singleImage.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                singleImage.setHierarchy(ImageLoader.createHierarchy(false));
                // Whether a GIF starts by itself follows the user setting, which is why a tap may
                // first need to start the animation.
                ImageLoader.loadImageWithListener(image.getImg_url(), image.getLit_pic(), singleImage, width, height,
                        UserPrefs.isGifAutoPlay(), null);
                singleImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The controller can be null before an image is set, and there is no
                        // Animatable for a still image. In both cases the first tap opens the
                        // viewer.
                        Animatable anim = singleImage.getController() == null ? null : singleImage.getController().getAnimatable();
                        // A stopped GIF is started by the tap. A running one is stopped and the
                        // photo viewer opens at index 0.
                        if (anim != null && !anim.isRunning()) {
                            anim.start();
                        } else {
                            if (anim != null) {
                                anim.stop();
                            }
                            ActivityLauncher.openPhoto(mContext, joke, 0);
                        }
                    }
                });
            } else {
                singleImage.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                // A new PostImageAdapter is built on every bind, so the grid shows this post's
                // images rather than those of a recycled row.
                gridView.setAdapter(new PostImageAdapter(mContext, images, joke));
            }
        }
    }
}
