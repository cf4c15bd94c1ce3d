/*
 * An item-view delegate for a multi-type RecyclerView adapter. It claims entries whose trimmed
 * type string parses to 2 and inflates the video item layout for them. Binding first hands the
 * shared fields to JokeItemBinder, relaying its position callbacks to the listener given at
 * construction. It then sets up the embedded video player. Outside the detail screen, taps on the
 * player or its cover post the item's position through EventPoster.
 */
package com.torvenix.mtdz.android.ui.adapter.pub;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.util.EventPoster;
import com.torvenix.mtdz.android.util.DebouncedClickListener;
import com.torvenix.mtdz.android.model.NotifyPositionInterface;
import com.torvenix.mtdz.android.model.bean.JokeEntity;
import com.torvenix.mtdz.android.widget.video.JCVideoPlayerStandardFresco;
import com.orhanobut.logger.Logger;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class JokeVideoAdapter implements ItemViewDelegate<JokeEntity> {
    private Context context;
    private String pageTag;
    private String sourceTag;
    private boolean fromDetail;
    private NotifyPositionInterface positionListener;
    private String fromTag;

    private int selectedPosition = -1;

    public JokeVideoAdapter(Context context, String fromTag, String pageTag, String sourceTag, boolean fromDetail,
                            NotifyPositionInterface positionListener) {
        this.context = context;
        this.positionListener = positionListener;
        this.fromTag = fromTag;
        this.pageTag = pageTag;
        this.sourceTag = sourceTag;
        this.fromDetail = fromDetail;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_joke_video;
    }

    @Override
    public boolean isForViewType(@NonNull JokeEntity item, int position) {

        // Surrounding spaces are tolerated, so " 2" selects this delegate, but a type that is not
        // an integer string makes parseInt throw out of the adapter's type lookup.
        if (Integer.parseInt(item.getType().trim()) == 2) {
            return true;
        }

        return false;
    }

    @Override
    public void convert(ViewHolder holder, JokeEntity t, final int position) {

        // The wrapper logs each notify before forwarding it, while DeleteNotify passes straight
        // through to the constructor's listener.
        JokeItemBinder.bindJokeItem(context, holder, t, fromTag, pageTag, sourceTag, position, new NotifyPositionInterface() {
            @Override
            public void notify(int item) {
                Logger.d("position=" + item);
                positionListener.notify(item);
            }

            @Override
            public void DeleteNotify(int item) {
                positionListener.DeleteNotify(item);
            }
        });

        // Any failure while setting up the player is printed and swallowed, so the text part bound
        // above stays on screen.
        try {
            JCVideoPlayerStandardFresco customVideo = holder.getView(R.id.custom_videoplayer_standard);

            customVideo.setTag(t.getJokeID());
            if (customVideo.getTag().equals(t.getJokeID())) {
                JokeViewHelper.setupVideoPlayer(context, customVideo, t, true);
                // On the detail screen no tap handlers are attached here, so taps fall to whatever
                // setupVideoPlayer configured.
                if (!fromDetail) {
                    // position is the final parameter captured at bind time, so the posted value
                    // is the adapter position when this holder was last bound.
                    customVideo.playerClickArea.setOnClickListener(new DebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                            EventPoster.postPosition(position);
                        }
                    });

                    customVideo.coverClickArea.setOnClickListener(new DebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                            EventPoster.postPosition(position);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
