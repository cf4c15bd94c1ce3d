package com.torvenix.mtdz.android.rows;

import static com.torvenix.mtdz.android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.TestSupport;
import com.torvenix.mtdz.android.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JokeRowActionsTest {

    static View row(MainActivity activity, String content) {
        RecyclerView list = activity.findViewById(R.id.rv_public);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_item_joke_content);
            if (text != null && content.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void explore() {
        TestSupport.login("13800000002");
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        boolean ok = idleUntil(() -> row(activity, "老师：你为什么上课睡觉？学生：因为下课要玩。") != null);
        RecyclerView list = activity.findViewById(R.id.rv_public);
        System.out.println("LIST " + list + " children " + (list == null ? -1 : list.getChildCount()) + " adapter " + (list == null ? null : list.getAdapter().getItemCount()));
        assertTrue(ok);
    }
}
