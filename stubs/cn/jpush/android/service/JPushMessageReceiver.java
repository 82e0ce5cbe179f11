/*
 * Stand-in for JPush's JPushMessageReceiver (push service). The push service delivers operation
 * results as a broadcast with action cn.jpush.android.intent.RECEIVE_MESSAGE and the extras
 * "operation" (tag, check_tag, alias or mobile), "error_code", "sequence", "alias", "tags" and
 * "mobile_number"; this dispatches them to the matching callback.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

import java.util.Arrays;
import java.util.HashSet;

public class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String[] tags = intent.getStringArrayExtra("tags");
        JPushMessage message = new JPushMessage(intent.getIntExtra("error_code", 0),
                intent.getIntExtra("sequence", 0), intent.getStringExtra("alias"),
                tags == null ? null : new HashSet<>(Arrays.asList(tags)), intent.getStringExtra("mobile_number"));
        String operation = String.valueOf(intent.getStringExtra("operation"));
        // Only these four operation results reach a callback. JPush's receiver also dispatches
        // custom messages, notifications and connection changes, which are dropped here.
        switch (operation) {
            case "tag":
                onTagOperatorResult(context, message);
                break;
            case "check_tag":
                onCheckTagOperatorResult(context, message);
                break;
            case "alias":
                onAliasOperatorResult(context, message);
                break;
            case "mobile":
                onMobileNumberOperatorResult(context, message);
                break;
            default:
                break;
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
    }
}
