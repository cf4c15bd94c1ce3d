/*
 * Lays out square child views in rows, using two columns when there are exactly four children and
 * three otherwise. setAdapter builds one child per cell and wires each child's click to the
 * adapter. onMeasure derives the cell side from the width, asks the adapter to lay out cell
 * content whenever that side changes, and sets the height to fit the rows. onLayout then places
 * each child on the grid.
 */
package com.torvenix.mtdz.android.widget.NineGridImageview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * 九宫格图片：每行三格（四张图时两行两格），格子为正方形，边长按控件宽度算出。
 */
public class NineGridImageView extends ViewGroup {

    private static final int COLUMNS = 3;

    private NineGridAdapter adapter;
    /**
     * Gap between cells, 4dp converted to pixels.
     */
    private int gap;
    private int cellWidth;
    /**
     * 上次交给 adapter 布置内容时的格子边长，变化后重新布置
     */
    private int laidOutCellWidth = -1;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    }

    public void setAdapter(NineGridAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        // Reset so the next measure passes the cell side to the new adapter even if the side is
        // unchanged.
        laidOutCellWidth = -1;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Captured per cell so each click reports its own index.
            final int position = i;
            View itemView = adapter.createItemView();
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NineGridImageView.this.adapter.bindItem(position);
                }
            });
            addView(itemView, generateDefaultLayoutParams());
        }
        requestLayout();
    }

    private int getColumns() {
        return getChildCount() == 4 ? 2 : COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        if (count == 0) {
            setMeasuredDimension(width, 0);
            return;
        }
        // The side is always computed for three columns, even when four children use two. Example:
        // width 1080, no padding and a gap of 12 give (1080 - 24) / 3 = 352.
        cellWidth = Math.max(0, (width - getPaddingLeft() - getPaddingRight() - gap * (COLUMNS - 1)) / COLUMNS);
        // Adapter layout runs only when the side changes and is positive, so repeated measures
        // don't redo it.
        if (cellWidth != laidOutCellWidth && adapter != null && cellWidth > 0) {
            laidOutCellWidth = cellWidth;
            for (int i = 0; i < count; i++) {
                adapter.layoutItem(getChildAt(i), i, cellWidth);
            }
        }
        int cellSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Ceiling division: 5 children in 3 columns give 2 rows, and 4 children in 2 columns give
        // 2 rows.
        int rows = (count + getColumns() - 1) / getColumns();
        int height = getPaddingTop() + getPaddingBottom() + rows * cellWidth + (rows - 1) * gap;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = getColumns();
        for (int i = 0; i < getChildCount(); i++) {
            // Row-major placement: with 3 columns, child 4 goes to column 1 of row 1.
            int left = getPaddingLeft() + (i % columns) * (cellWidth + gap);
            int top = getPaddingTop() + (i / columns) * (cellWidth + gap);
            getChildAt(i).layout(left, top, left + cellWidth, top + cellWidth);
        }
    }
}
