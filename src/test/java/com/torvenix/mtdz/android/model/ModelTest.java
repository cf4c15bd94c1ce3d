/*
 * Drives the model-layer calls against the test server and checks that what one call writes, a
 * later call reads back. Each call gets a fresh Answer, whose callbacks record the result code and
 * payload. await holds the test until a callback fires and requires code 200.
 */
package com.torvenix.mtdz.android.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvenix.mtdz.android.TestSupport;
import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.config.JokeApplicationLike;
import com.torvenix.mtdz.android.model.home.HomeModel;
import com.torvenix.mtdz.android.model.home.UpLoadModel;
import com.torvenix.mtdz.android.model.user.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Call;

/** The model paths the screens rest on, against the server replacement: what one call stores, the next reads. */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    /** Records one answer of a model call. */
    static class Answer implements NewInterface, MyInterface {
        /**
         * -1 means no callback yet. The field is volatile so the polling in await sees a write
         * made on whichever thread runs the callback.
         */
        volatile int ret = -1;
        volatile String data;

        @Override
        public void onSucceed(int ret, String msg, JSONObject all) {
            // This overload hands over the payload as msg, so it is stored unparsed.
            this.data = msg;
            this.ret = ret;
        }

        @Override
        public void onSucceed(JSONObject all) {
            // Here the whole reply arrives, so data and ret are read from its "data" and "ret"
            // keys.
            this.data = all.getString("data");
            this.ret = all.getIntValue("ret");
        }

        @Override
        public void onError(Call c, Exception e) {
            // 0 ends the wait in await and then fails its 200 check, so an error cannot hang the
            // test.
            this.ret = 0;
        }

        Answer await() {
            // The result of idleUntil is ignored: if no callback ever fires, ret stays -1 and the
            // 200 check fails instead.
            TestSupport.idleUntil(() -> ret != -1);
            assertEquals(200, ret);
            return this;
        }
    }

    @Test
    public void feedThenDetail() {
        JSONArray feed = JSON.parseArray(awaitHome("-1"));
        assertTrue(feed.size() > 0);
        JSONObject first = feed.getJSONObject(0);
        Answer detail = new Answer();
        HomeModel.GetJokeDetail(first.getString("id"), detail);
        // The detail fetched by the first feed item's id must carry that row's content.
        assertEquals(first.getString("content"), JSON.parseObject(detail.await().data).getString("content"));
        // the same viewer gets no post twice from one feed
        JSONArray next = JSON.parseArray(awaitHome("-1"));
        // Every id in the second feed must differ from the first feed's first id.
        for (int i = 0; i < next.size(); i++) {
            assertTrue(!first.getString("id").equals(next.getJSONObject(i).getString("id")));
        }
    }

    private static String awaitHome(String type) {
        Answer answer = new Answer();
        HomeModel.getHomeJokeList("best", type, answer);
        return answer.await().data;
    }

    @Test
    public void postedJokeIsInMyPosts() {
        TestSupport.login("13800000002");
        Answer task = new Answer();
        UpLoadModel.GetTaskId(task);
        // CreateJoke takes this upload task id as its third argument, so the task call must come
        // first.
        String taskId = JSON.parseObject(task.await().data).getString("uploadTaskID");
        Answer created = new Answer();
        UpLoadModel.CreateJoke("1", "模型层发布的段子", taskId, null, "", created);
        created.await();
        Answer mine = new Answer();
        UserModel.getUserJokeList(JokeApplicationLike.getContext(), "t", UserModel.titleContribute,
                AppConstants.getCurrentUserId(), 1, mine);
        assertTrue(mine.await().data.contains("模型层发布的段子"));
    }

    /** My jokes and my new messages are asked for under the logged-in user's id. */
    @Test
    public void myJokesAndMessagesAreMine() {
        TestSupport.login("13800000001");
        String me = AppConstants.getCurrentUserId();
        Answer jokes = new Answer();
        HomeModel.GetUserJokes("", jokes);
        // Even with an empty argument, every returned post must name the logged-in user in
        // com_user_info.user_id.
        JSONArray datas = JSON.parseObject(jokes.await().data).getJSONArray("datas");
        assertTrue(datas.size() > 0);
        for (int i = 0; i < datas.size(); i++) {
            assertEquals(me, datas.getJSONObject(i).getJSONObject("com_user_info").getString("user_id"));
        }
        Answer follow = new Answer();
        // After this follow, the newest message read for the current user must be the follow
        // notice.
        HomeModel.followUpOrDown("1004", me, true, follow);
        follow.await();
        Answer news = new Answer();
        HomeModel.NewsJoke(news);
        assertEquals("关注了你", JSON.parseObject(news.await().data).getJSONArray("exs").getJSONObject(0).getString("content"));
    }

    @Test
    public void editedNameIsReadBack() {
        TestSupport.login("13800000003");
        Answer edit = new Answer();
        // Only the name is passed; the info read next must contain it.
        InterfaceManagement.editMyData("新名字", null, null, null, edit);
        edit.await();
        Answer info = new Answer();
        HomeModel.getUserInformation(JokeApplicationLike.getContext(), "t", AppConstants.getCurrentUserId(), info);
        assertTrue(info.await().data.contains("新名字"));
    }
}
