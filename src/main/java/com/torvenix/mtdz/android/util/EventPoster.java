/*
 * Holds the app-wide event types and static helpers that publish them on the default EventBus
 * instance. Each helper builds a new event object, copies its arguments into public fields and
 * posts it. Subscribers select events by class, so two types with identical fields, such as
 * RefreshEvent and PairRefreshEvent or IndexEvent and PositionEvent, are separate channels. Most
 * fields start at an empty string, false or -1 until a helper overwrites them.
 */
package com.torvenix.mtdz.android.util;

import com.torvenix.mtdz.android.model.bean.JokeEntity;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * 全局事件
 */
@SuppressWarnings("unused")
public class EventPoster {

    public static class MessageEvent {
        public String value = "";
    }

    //登陆 登出 广播类
    public static class LoginEvent {
        public boolean value = false;
    }

    public static class LogoutEvent {
        public boolean value = false;
    }

    static public class TitleEvent {
        public String value = "";
    }

    static public class TextEvent {
        public String value = "";
    }

    static public class TextPairEvent {
        public String first = "";
        public String second = "";
    }

    static public class KeywordEvent {
        public String value = "";
    }

    static public class UrlEvent {
        public String value = "";
    }

    static public class VisibilityEvent {
        public boolean value = false;
    }

    static public class ToggleEvent {
        public boolean value = false;
    }

    static public class RefreshAllEvent {
        public boolean value = false;
    }
    /**
     * Carries a joke item plus four strings chosen by the caller; every field is set by
     * postNotifyJokeList.
     */
    static public class NotifyJokeListEvent {
        public String parentString = "";
        public String childString = "";
        public String clickPosition = "";
        public String extraData = "";
        /**
         * No default value, so it is null unless set.
         */
        public JokeEntity jokeDetails;
        @Override
        public String toString() {
            return "NotifyJokeListEvent{" +
                    "JokeDetails=" + jokeDetails +
                    ", parentString='" + parentString + '\'' +
                    ", childString='" + childString + '\'' +
                    ", clickPosition='" + clickPosition + '\'' +
                    '}';
        }
    }

    static public class HomeRefreshEvent {
        /**
         * Unlike most string fields here this has no empty-string default, so it stays null when
         * postHomeRefresh is given null.
         */
        public String value;
    }

    static public class HomeRefreshFlagEvent {
        public boolean value;
    }
    static public class RefreshEvent {
        public String first = "";
        public String second = "";
    }
    static public class PairRefreshEvent {
        public String first = "";
        public String second = "";
    }
    static public class IndexEvent {
        public int value = -1;
    }

    static public class PositionEvent {
        public int value = -1;
    }

    /**
     * The fields of this type and the next two have no defaults; their helpers set both fields on
     * every post.
     */
    static public class StringIntEvent {
        public String text;
        public int index;
    }
    static public class StringPairEvent {
        public String first;
        public String second;
    }
    static public class StringFlagEvent {
        public String text;
        public boolean flag;
    }
    //广播提供的调用发送方法
    public static void postLogin(Boolean login) {
        // A new event per call means a subscriber that keeps an earlier event does not see values
        // from later posts.
        LoginEvent loginevent = new  LoginEvent();
        // The Boolean argument is unboxed into a primitive field, so passing null throws
        // NullPointerException before anything is posted.
        loginevent.value = login;
        Logger.d("发送登录事件 " + login);
        EventBus
            .getDefault()
            .post(loginevent);
    }

    public static void postLogout(Boolean logout) {
        LogoutEvent logoutevent  = new  LogoutEvent();
        // Same unboxing as postLogin: a null argument throws NullPointerException.
        logoutevent.value = logout;
        EventBus
            .getDefault()
            .post(logoutevent);
    }
    public static void postNotifyJokeList(JokeEntity jokeEntity,String parentString,String childStrings,String clickPosition,String extraData) {
        NotifyJokeListEvent  notifyJokeListEvent  = new NotifyJokeListEvent();
        notifyJokeListEvent.jokeDetails = jokeEntity;
        notifyJokeListEvent.parentString = parentString;
        // The childStrings parameter fills the childString field; argument order must match the
        // parameter list, since all four string arguments share one type.
        notifyJokeListEvent.childString = childStrings;
        notifyJokeListEvent.clickPosition = clickPosition;
        notifyJokeListEvent.extraData = extraData;
        EventBus
            .getDefault()
            .post(notifyJokeListEvent);

        // Logging happens after post, so with EventBus's default posting-thread delivery any
        // synchronous handlers have already run when this line is written.
        Logger.d("发送更新列表事件"+notifyJokeListEvent.toString());
    }

    public static void postRefreshAll() {
        RefreshAllEvent refreshAllEvent  = new  RefreshAllEvent();
        // Always true, so subscribers learn nothing from the value beyond the fact that the event
        // arrived.
        refreshAllEvent.value = true;
        EventBus
            .getDefault()
            .post(refreshAllEvent);
    }

    public static void postTitle(String title) {
        TitleEvent mTitleEvent  = new  TitleEvent();
        mTitleEvent.value = title;
        EventBus
            .getDefault()
            .post(mTitleEvent);
    }
    /**
     * 提供StringInt格式的数据分发
     */
    public static void postStringInt(String text,int pos) {
        StringIntEvent mEvent  = new  StringIntEvent();
        mEvent.text = text;
        // pos is stored in the index field.
        mEvent.index = pos;
        EventBus
                .getDefault()
                .post(mEvent);
    }
    /**
     * 提供StringPair格式的数据分发
     */
    public static void postStringPair(String first,String second) {
        StringPairEvent mEvent  = new  StringPairEvent();
        mEvent.first   = first;
        mEvent.second= second;
        EventBus
                .getDefault()
                .post(mEvent);
    }
    /**
     * 提供StringFlag格式的数据分发
     */
    public static void postStringFlag(String text,boolean flag) {
        StringFlagEvent mEvent  = new  StringFlagEvent();
        mEvent.text = text;
        mEvent.flag   = flag;
        EventBus
                .getDefault()
                .post(mEvent);
    }

    public static void postHomeRefresh(String state) {
        Logger.d("发送  home刷新事件");
        HomeRefreshEvent refreshEvent  = new HomeRefreshEvent();
        refreshEvent.value = state;
        EventBus
            .getDefault()
            .post(refreshEvent);
    }

    public static void postHomeRefreshFlag(boolean flag) {
        Logger.d("发送  home刷新事件");
        HomeRefreshFlagEvent refreshFlagEvent  = new HomeRefreshFlagEvent();
        refreshFlagEvent.value = flag;
        EventBus
                .getDefault()
                .post(refreshFlagEvent);
    }

    /**
     * from goes to first and text to second; only RefreshEvent subscribers receive this, not
     * PairRefreshEvent ones.
     */
    public static void postRefresh(String from,String text) {
        RefreshEvent refreshEvent  = new  RefreshEvent();
        refreshEvent.first = from;
        refreshEvent.second = text;
        EventBus
                .getDefault()
                .post(refreshEvent);
        Logger.d("发送刷新");
    }
    /**
     * 发送两个字符串的 广播
     *
     */
    public static void postPairRefresh(String from, String text) {
        // Same field layout as postRefresh but a different event class, so the two posts reach
        // different subscribers.
        PairRefreshEvent mPairEvent = new  PairRefreshEvent();
        mPairEvent.first = from;
        mPairEvent.second = text;
        EventBus
                .getDefault()
                .post(mPairEvent);
        Logger.d("发送刷新");
    }

    public static void postIndex(int index) {
        IndexEvent mIndexEvent  = new  IndexEvent();
        // Overwrites the -1 default with whatever index is passed, including a negative one.
        mIndexEvent.value = index;
        EventBus
                .getDefault()
                .post(mIndexEvent);
    }

    /**
     * Posts a PositionEvent, which IndexEvent subscribers do not receive despite the identical
     * field.
     */
    public static void postPosition(int position) {
        PositionEvent mPositionEvent  = new  PositionEvent();
        mPositionEvent.value = position;
        EventBus
                .getDefault()
                .post(mPositionEvent);
    }
}
