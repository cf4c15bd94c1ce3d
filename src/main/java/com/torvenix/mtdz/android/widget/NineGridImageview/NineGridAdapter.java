/*
 * Base for the data side of a grid. It holds an item list, caps the cell count at nine, and leaves
 * cell creation, sizing by cell side and click handling to subclasses.
 */
package com.torvenix.mtdz.android.widget.NineGridImageview;

import android.view.View;

import java.util.List;

/**
 * NineGridImageView 的数据适配器：子类创建格子视图、按格子边长布置内容、处理点击。
 */
public abstract class NineGridAdapter {

    private List<?> items;

    public NineGridAdapter(List<?> items) {
        this.items = items;
    }

    /**
     * 最多九格
     */
    public int getCount() {
        // A null list gives 0 cells; a list of 12 gives 9.
        return items == null ? 0 : Math.min(items.size(), 9);
    }

    protected abstract View createItemView();

    /**
     * 格子边长确定后调用，cellWidth 为正方形格子的边长（像素）
     */
    protected abstract void layoutItem(View itemView, int position, int cellWidth);

    /**
     * 点击第 position 格
     */
    protected abstract void bindItem(int position);
}
