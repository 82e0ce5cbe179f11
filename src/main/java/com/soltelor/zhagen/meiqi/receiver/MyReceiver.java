/*
 * Logs JPush broadcasts and acts on a few of them. onReceive first dumps every extra through
 * describeExtras and then branches on the intent action. Registration, custom-message, rich-push
 * and connection broadcasts are only logged. A received notification posts a
 * NotificationReceivedEvent on the event bus, and an opened notification starts
 * ServiceTipsActivity with the same extras. Any exception in this path is caught and logged,
 * including one thrown while reading a bundle that isn't there.
 */
package com.soltelor.zhagen.meiqi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.soltelor.zhagen.meiqi.event.NotificationReceivedEvent;
import com.soltelor.zhagen.meiqi.feature.main.sub.ServiceTipsActivity;
import com.orhanobut.logger.Logger;
import com.raltetia.baselib.utils.EventBusUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {


    /**
     * Builds a readable dump with one "\nkey:..., value:..." line per extra. The notification id
     * is read as an int and the connection flag as a boolean, because Bundle.getString on those
     * entries would give null instead of their values.
     */
    private static String describeExtras(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or absent EXTRA string adds nothing to the dump; it is logged and the
                // loop moves on to the next key.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i("This message has no Extra data");
                    continue;
                }

                try {
                    // Parses EXTRA as JSON and writes one line per top-level key. For example,
                    // {"a":1} gives "key:cn.jpush.android.EXTRA, value: [a - 1]"; optString turns
                    // non-string values into text.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON only loses the EXTRA lines; the keys after it are still
                    // dumped.
                    Logger.e("Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            Logger.d("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + describeExtras(bundle));
            // The action constant is on the left of each equals, so a null action falls through to
            // the final "Unhandled" log instead of throwing.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.d("[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.d("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.d("[MyReceiver] 接收到推送下来的通知");
                EventBusUtils.postEvent(new NotificationReceivedEvent());
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.d("[MyReceiver] 用户点击打开了通知");
                //打开自定义的Activity
                Intent i = new Intent(context, ServiceTipsActivity.class);
                i.putExtras(bundle);
                // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
                // Activity. CLEAR_TOP removes any activities above an existing ServiceTipsActivity
                // in the task.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.d("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // The connection flag is read from the intent itself and defaults to false when it
                // is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.d("[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            Logger.e("[MyReceiver] " + intent.getAction() + " failed: " + e);
        }
    }


}
