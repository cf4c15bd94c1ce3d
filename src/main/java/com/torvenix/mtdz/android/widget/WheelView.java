/*
 * A vertical picker built on a ScrollView: a column of fixed-height text rows, with offset blank
 * rows at each end, inside a view measured to exactly 2·offset+1 rows. Each scroll maps the scroll
 * position to the nearest item and, when the item changes, recolors the rows and notifies the
 * listener. After a touch ends, a polling runnable waits for scrolling to stop and then settles on
 * the selected row. setOffset must come before setItems, because the padding rows and the color
 * index both depend on it.
 */
package com.torvenix.mtdz.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：中间一行为选中项，上下各显示 offset 行。滑动停止后对齐到最近的一行并回调选中项。
 */
public class WheelView extends ScrollView {

    private LinearLayout container;
    private List<String> items = new ArrayList<>();
    /**
     * Number of rows shown above and below the selected one.
     */
    private int offset = 1;
    /**
     * Row height, 40dp in pixels. Because of the leading padding rows, a scroll of selectedIndex *
     * itemHeight puts that item in the middle.
     */
    private int itemHeight;
    private int selectedIndex;
    private OnWheelViewListener listener;

    /**
     * 手指离开后检查滚动是否停止，停止则对齐
     */
    private final Runnable stopCheck = new Runnable() {
        // Last scroll position seen; -1 makes the first check after a touch always wait one more
        // round.
        private int lastY = -1;

        @Override
        public void run() {
            int y = getScrollY();
            // Still moving since the last check 50 ms ago, so check again later.
            if (y != lastY) {
                lastY = y;
                postDelayed(this, 50);
            } else {
                lastY = -1;
                // Stopped: snap so the selected row sits exactly in the middle, and reset lastY
                // for the next touch.
                smoothScrollTo(0, selectedIndex * itemHeight);
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        // Copied so later changes to the caller's list don't affect the wheel.
        items = new ArrayList<>(list);
        container.removeAllViews();
        // 首尾各加 offset 个空行，使第一项和最后一项也能滚到中间
        for (int i = 0; i < offset; i++) {
            container.addView(createItemView(""));
        }
        for (String item : items) {
            container.addView(createItemView(item));
        }
        for (int i = 0; i < offset; i++) {
            container.addView(createItemView(""));
        }
        refreshItemColors();
        requestLayout();
    }

    public void setSeletion(final int position) {
        // Clamped into range; for example, position 10 with 5 items becomes 4.
        selectedIndex = Math.max(0, Math.min(position, items.size() - 1));
        refreshItemColors();
        // Posted so the scroll happens after the rows have been laid out.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, selectedIndex * itemHeight);
            }
        });
    }

    public String getSeletedItem() {
        // Throws on an empty list, since index 0 then has no item.
        return items.get(selectedIndex);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    private TextView createItemView(String text) {
        TextView view = new TextView(getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setText(text);
        return view;
    }

    private void refreshItemColors() {
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView view = (TextView) container.getChildAt(i);
            // Child index minus offset is the item index, so padding rows never match the
            // selection.
            view.setTextColor(i - offset == selectedIndex ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to 2·offset+1 rows; with offset 1 and 40dp rows, that is 120dp.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (items.isEmpty()) {
            return;
        }
        // Rounds to the nearest row, then clamps to the last item: with 120-pixel rows, a scroll
        // of 170 gives (170 + 60) / 120 = 1.
        int index = Math.max(0, Math.min((t + itemHeight / 2) / itemHeight, items.size() - 1));
        if (index != selectedIndex) {
            selectedIndex = index;
            refreshItemColors();
            if (listener != null) {
                listener.onSelected(selectedIndex, items.get(selectedIndex));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Start polling for the stop when the finger lifts; removing any pending check first keeps
        // only one polling chain running.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(stopCheck);
            postDelayed(stopCheck, 50);
        }
        return super.onTouchEvent(ev);
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }
}
