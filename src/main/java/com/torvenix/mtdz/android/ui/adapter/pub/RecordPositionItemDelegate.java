/*
 * Provides a list row type for entities whose type is -1: a marker row with one button that asks
 * the screen identified by parent and child to refresh. A multi-type adapter uses isForViewType to
 * pick this delegate and convert to bind it.
 */
package com.torvenix.mtdz.android.ui.adapter.pub;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.util.DebouncedClickListener;
import com.torvenix.mtdz.android.util.EventPoster;
import com.torvenix.mtdz.android.model.NotifyPositionInterface;
import com.torvenix.mtdz.android.model.bean.JokeEntity;
import com.orhanobut.logger.Logger;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class RecordPositionItemDelegate implements ItemViewDelegate<JokeEntity> {

    private Context context;
    private NotifyPositionInterface notifyPositionInterface;

    private String parent;
    private String child;
    private String position;


    public RecordPositionItemDelegate(Context context, String parent, String child, String position, NotifyPositionInterface notifyPositionInterface){
        this.context = context;
        this.notifyPositionInterface = notifyPositionInterface;
        this.parent = parent;
        this.child = child;
        this.position = position;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_joke_record_position;
    }

    @Override
    public boolean isForViewType(@NonNull JokeEntity bean, int position) {
        // The type is trimmed and parsed as an integer, and only -1 selects this row.
        int type = Integer.parseInt(bean.getType().trim());
        return type==-1;
    }

    @Override
    public void convert(ViewHolder holder, JokeEntity bean, int position) {
        TextView btnRaw = holder.getView(R.id.tv_item_record_position);
        //刷新
        btnRaw.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Logger.d("点击记录位置刷新");
                EventPoster.postPairRefresh(parent, child);
            }
        });

    }
}
