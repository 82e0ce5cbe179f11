package com.soltelor.zhagen.meiqi.common;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;

import com.orhanobut.logger.Logger;

/**
 * Receives the results of JPush tag, alias and mobile number operations and logs them; error code 0
 * is success.
 */
public class PushCallbackHandler {
    private static final PushCallbackHandler INSTANCE = new PushCallbackHandler();

    public static PushCallbackHandler getInstance() {
        return INSTANCE;
    }

    public void handleTagResult(Context context, JPushMessage message) {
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
            Logger.d("[PushCallbackHandler] " + what + " set, sequence " + message.getSequence());
        } else {
            Logger.e("[PushCallbackHandler] " + what + " failed with " + message.getErrorCode());
        }
    }
}
