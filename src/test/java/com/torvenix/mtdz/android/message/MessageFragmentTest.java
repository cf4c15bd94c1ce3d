package com.torvenix.mtdz.android.message;

import static com.torvenix.mtdz.android.TestSupport.idleUntil;
import static com.torvenix.mtdz.android.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.TestSupport;
import com.torvenix.mtdz.android.model.NewInterface;
import com.torvenix.mtdz.android.model.home.HomeModel;
import com.torvenix.mtdz.android.ui.activity.MainActivity;
import com.torvenix.mtdz.android.ui.fragment.NotificationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    private static void comment(String jokeId, String text) {
        final AtomicInteger ret = new AtomicInteger();
        HomeModel.PublishComment(jokeId, "", text, new NewInterface() {
            @Override
            public void onSucceed(int code, String info, JSONObject data) {
                ret.set(code);
            }

            @Override
            public void onError(Call call, Exception e) {
                ret.set(-1);
            }
        });
        idleUntil(() -> ret.get() != 0);
        assertEquals(200, ret.get());
    }

    private static View tab(MainActivity main, String title) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NotificationFragment && title.equals(f.getArguments().getString(NotificationFragment.ARGUMENT))) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + title);
    }

    @Test
    public void commentByOtherUserShowsAsMessageAndOpensPost() {
        TestSupport.login("13800000002");
        comment("1", "笑死我了");
        TestSupport.login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_message).performClick();
        settle();
        RecyclerView list = tab(main, "互动").findViewById(R.id.rcv_message);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View row = list.getChildAt(0);
        assertEquals("开心果", ((TextView) row.findViewById(R.id.tv_item_name)).getText().toString());
        assertEquals("评论了你的段子：笑死我了", ((TextView) row.findViewById(R.id.tv_item_joke_content)).getText().toString());
        row.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("1", next.getBundleExtra("bundle").getString("jokeID"));
    }
}
