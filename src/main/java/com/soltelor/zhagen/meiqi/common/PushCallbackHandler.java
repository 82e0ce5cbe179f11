/*
 * Singleton that JPush result callbacks forward to. Each handle method makes a label from the
 * message's tags, alias or mobile number. log() writes it at debug level with the sequence on
 * success, or at error level with the error code otherwise. Nothing is stored, so calls in any
 * order are independent.
 */
package com.soltelor.zhagen.meiqi.common;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;

/**
 * Receives the results of JPush tag, alias and mobile number operations and logs them; error code 0
 * is success.
 */
public class PushCallbackHandler {
    private static final String TAG = "PushCallbackHandler";
    private static final PushCallbackHandler INSTANCE = new PushCallbackHandler();

    public static PushCallbackHandler getInstance() {
        return INSTANCE;
    }

    public void handleTagResult(Context context, JPushMessage message) {
        // Tags print through the set's toString, for example "tags [a, b]", or "tags null" when
        // absent.
        log("tags " + message.getTags(), message);
    }

    public void handleCheckTagResult(Context context, JPushMessage message) {
        log("check tags " + message.getTags(), message);
    }

    public void handleAliasResult(Context context, JPushMessage message) {
        log("alias " + message.getAlias(), message);
    }

    public void handleMobileNumberResult(Context context, JPushMessage message) {
        log("mobile number " + message.getMobileNumber(), message);
    }

    private void log(String what, JPushMessage message) {
        if (message.getErrorCode() == 0) {
            Log.d(TAG, "[PushCallbackHandler] " + what + " set, sequence " + message.getSequence());
        } else {
            Log.e(TAG, "[PushCallbackHandler] " + what + " failed with " + message.getErrorCode());
        }
    }
}
