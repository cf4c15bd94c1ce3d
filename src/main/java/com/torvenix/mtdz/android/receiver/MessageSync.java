/*
 * Pulls new messages from the server and stores them locally. fetchNewMessages asks
 * HomeModel.GetNewMessage, and on a 200 reply splits the body into the exs and system arrays of
 * MessageBean. saveMessages tags every bean with the current user id on the calling thread, then
 * saves each non-empty list through LitePal on a new thread and posts a title event for it.
 */
package com.torvenix.mtdz.android.receiver;

import okhttp3.Call;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.model.NewInterface;
import com.torvenix.mtdz.android.model.bean.MessageBean;
import com.torvenix.mtdz.android.model.home.HomeModel;
import com.torvenix.mtdz.android.util.EventPoster;
import com.orhanobut.logger.Logger;

import java.util.List;

import org.litepal.crud.DataSupport;

public class MessageSync  {
    public static void fetchNewMessages(){
        HomeModel.GetNewMessage(new NewInterface() {
            // Request failures are ignored; nothing is retried or reported.
            @Override
            public void onError(Call error, Exception e) {

            }

            @Override
            public void onSucceed(int code, String data, JSONObject jsonData) {
                Logger.d(data);
                // Replies with any other code are dropped. Any exception raised while parsing, or
                // in saveMessages before its thread starts, is caught and printed.
                if (code == 200) {
                    try {
                        JSONObject json = JSON.parseObject(data);
                        String exs = json.getString("exs");
                        String system = json.getString("system");
                        saveMessages(JSON.<MessageBean>parseArray(exs, MessageBean.class),
                                JSON.<MessageBean>parseArray(system, MessageBean.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * Both lists must be non-null because their sizes are read at once. The user id is stamped
     * before the thread starts, so saved rows carry the id that was current at fetch time.
     */
    public static void saveMessages(final List<MessageBean> exchangeMessages, final List<MessageBean> noticeMessages) {
        int exchangeMessagesSize = exchangeMessages.size();
        int noticeMessagesSize = noticeMessages.size();
        for (int i = 0; i < exchangeMessagesSize; i++) {
            MessageBean exchangeMessage = exchangeMessages.get(i);
            exchangeMessage.setUserId(AppConstants.getCurrentUserId());
        }
        for (int i = 0; i < noticeMessagesSize; i++) {
            MessageBean noticeMessage = noticeMessages.get(i);
            noticeMessage.setUserId(AppConstants.getCurrentUserId());
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A list is saved and announced only if it is non-empty. For example, 3 exchange
                // messages and 0 notice messages post only the 互动 title.
                if (exchangeMessages.size() > 0) {
                    DataSupport.saveAll(exchangeMessages);
                    EventPoster.postTitle("互动");
                }
                if (noticeMessages.size() > 0) {
                    DataSupport.saveAll(noticeMessages);
                    EventPoster.postTitle("通知");
                }
            }
        }).start();
    }
}
