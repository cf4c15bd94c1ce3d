/*
 * Handles JPush broadcasts by dispatching on the intent action. It stores the registration id,
 * syncs messages when a notification arrives, and routes a tapped notification to a screen chosen
 * by the type field of its JSON extra. Every broadcast is first logged through formatExtras, which
 * expands the extra JSON into one line per key. When ActivityCounter reports the app in the
 * foreground, arrived notifications are cleared from the tray, and MessageSync then pulls the
 * latest messages into local storage.
 */
package com.torvenix.mtdz.android.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.config.JokeApplicationLike;
import com.torvenix.mtdz.android.navigation.ActivityLauncher;
import com.torvenix.mtdz.android.ui.activity.MainActivity;
import com.torvenix.mtdz.android.util.ActivityCounter;
import com.torvenix.mtdz.android.util.EventPoster;
import com.orhanobut.logger.Logger;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushReceiver extends BroadcastReceiver {
    private static final String TAG = "JpushReceiver";
    private NotificationManager notificationManager;
    @Override
    public void onReceive(Context context, Intent intent) {
        // The manager is fetched from the first context this receiver instance gets and then
        // reused.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle extras = intent.getExtras();
        // formatExtras runs before any branch, so extras must be non-null for every action this
        // receiver gets.
        Logger.d("JpushReceiveronReceive - " + intent.getAction() + ", extras: " + formatExtras(extras));
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Logger.d("JpushReceiverJPush用户注册成功");
            Logger.d("intent.getAction()=  registration  " + extras.getString(JPushInterface.EXTRA_REGISTRATION_ID));
            // The id is kept in a static field of AppConstants so other code can read it after
            // registration.
            AppConstants.pushRegistrationId = extras.getString(JPushInterface.EXTRA_REGISTRATION_ID);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

            Logger.d("JpushReceiver接受到推送下来的自定义消息");

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Logger.d("JpushReceiver接受到推送下来的通知");
            Logger.d("App的状态=" + ActivityCounter.isAppInBackground());

            // Local notifications are cleared only in the foreground. In both cases the new
            // messages are then fetched and the notification fields are logged.
            if (ActivityCounter.isAppInBackground()) {//app在后台运行
                Logger.d("App的状态 正在后台运行");
            } else {
                Logger.d("App的状态  正在前台");
                JPushInterface.clearLocalNotifications(JokeApplicationLike.getContext());
            }
            MessageSync.fetchNewMessages();
            logNotification(context, extras);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Logger.d("JpushReceiver用户点击打开了通知");
            // 点击打开通知
            try {
                // The extra is a JSON string parsed with fastjson. A missing or malformed extra,
                // or a missing type field, throws here or below and is caught, so the tap then
                // opens nothing.
                com.alibaba.fastjson.JSONObject jsonExtra = JSON.parseObject(extras.getString(JPushInterface.EXTRA_EXTRA));
                Logger.d("JpushReceiver用户点击打开了通知" + jsonExtra.toString());
                String type = jsonExtra.getString("type");
                // Types "1" and "2" both open the main screen. Type "3" opens the details of
                // joke_id under the bundle key jokeID. Any other type does nothing.
                if (type.equals("1")) {
                    openMainActivity(context, extras);

                } else if (type.equals("2")) {
                    openMainActivity(context, extras);

                } else if (type.equals("3")) {
                    String jokeId = jsonExtra.getString("joke_id");
                    Bundle bundle = new Bundle();
                    bundle.putString("jokeID", jokeId);
                    // The details screen is opened with the application context, not with the
                    // context passed to this receiver.
                    ActivityLauncher.openDetails(JokeApplicationLike.getContext(), bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.d("JpushReceiverUnhandled intent - " + intent.getAction());
        }
    }

    private void logNotification(Context context, Bundle extras) {

        Logger.d("JpushReceiver title : " + extras.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
        Logger.d("JpushReceivermessage : " + extras.getString(JPushInterface.EXTRA_ALERT));
        Logger.d("JpushReceiverextras : " + extras.getString(JPushInterface.EXTRA_EXTRA));
    }


    //打开MainActivity
    private void openMainActivity(Context context, Bundle extras) {
        // The refresh-all event is posted before MainActivity is launched with a fixed message
        // extra. FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
        // Activity.
        EventPoster.postRefreshAll();
        Intent i = new Intent(context, MainActivity.class);
        i.putExtra("message", "消息");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        Logger.d("跳转到主页");
    }

    // 打印所有的 intent extra 数据
    private static String formatExtras(Bundle bundle) {
        // Each key is read with the getter for its type: the notification id as an int, the
        // connection flag as a boolean, and other keys as strings. The JSON extra is expanded: for
        // example, {"type":"3","joke_id":"9"} yields two lines ending in [type - 3] and [joke_id -
        // 9].
        StringBuilder sb = new StringBuilder();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty extra is logged and skipped. A JSON parse error is logged, and the
                // remaining keys are still formatted.
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Logger.e("JpushReceiverGet message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
