/*
 * Builds a RecyclerView in a Robolectric activity with one divider decoration and three rows, lays
 * it out at 300 by 300 px and draws it onto a Canvas that records every drawLine call. The test
 * runs this twice, as a vertical list with the horizontal divider and as a horizontal list with
 * the vertical one. Each time it checks the first recorded line against the first row's far edge.
 */
package com.torvenix.mtdz.android.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torvenix.mtdz.android.widget.divider.HorizontalDividerItemDecoration;
import com.torvenix.mtdz.android.widget.divider.VerticalDividerItemDecoration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The list dividers (the follow lists use the horizontal one) on a real RecyclerView. */
@RunWith(RobolectricTestRunner.class)
public class DividerDecorationTest {

    /** Rows with a near margin of 2 and a far one of 10: each 4 px divider is drawn in the gap after the far margin. */
    @Test
    public void dividerSitsInTheGapAfterTheFarMargin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View row = drawn(activity, true, new HorizontalDividerItemDecoration.Builder(activity).setColor(Color.RED).setHeight(4).build());
        // The expected value is the row's bottom plus 12, the 10 px far margin plus 2. A delta of
        // 0 demands an exact float match.
        assertEquals(row.getBottom() + 10 + 2, lines.get(0), 0);
        // Reuses lines; drawn clears it first, so index 0 comes from this second list.
        row = drawn(activity, false, new VerticalDividerItemDecoration.Builder(activity).setColor(Color.RED).setHeight(4).build());
        assertEquals(row.getRight() + 10 + 2, lines.get(0), 0);
    }

    /**
     * Shared by drawn's Canvas override and the test. It holds only the coordinate along the
     * list's axis of each line's start point.
     */
    private final List<Float> lines = new ArrayList<>();

    /** Lays out three rows under the divider, draws the list and returns its first row. */
    private View drawn(Activity activity, final boolean vertical, RecyclerView.ItemDecoration divider) {
        RecyclerView list = new RecyclerView(activity);
        // The orientation must match the divider passed in: a vertical list gets the horizontal
        // divider.
        list.setLayoutManager(new LinearLayoutManager(activity, vertical ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL, false));
        list.addItemDecoration(divider);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // -1 is MATCH_PARENT. Rows are 50 px long along the list axis and fill the cross
                // axis.
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(vertical ? -1 : 50, vertical ? 50 : -1);
                // Both axes have a near margin of 2 and a far margin of 10, so one expectation
                // formula fits either orientation.
                params.setMargins(2, 2, 10, 10);
                View view = new View(parent.getContext());
                view.setLayoutParams(params);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        // The list is never attached to a window, so it has to be measured and laid out by hand.
        // Without this it would have no rows to draw or return.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 300);
        // Emptied before drawing so that index 0 is this list's first divider.
        lines.clear();
        // Only drawLine is intercepted; other drawing still goes to the throwaway bitmap.
        list.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                // Keeps startY for vertical lists and startX for horizontal ones, the only
                // coordinate the test checks.
                lines.add(vertical ? startY : startX);
            }
        });
        // Nothing has scrolled, so child 0 is the first row.
        return list.getChildAt(0);
    }
}
