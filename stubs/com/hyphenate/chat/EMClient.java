/*
 * Stand-in for the Hyphenate IM SDK's EMClient (chat service, not rebuilt here). The session is held
 * in memory: login takes any non-empty user name and password, and callbacks arrive on the main
 * thread.
 */
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void login(String userName, String password, EMCallBack callback) {
        main.post(() -> {
            if (userName == null || userName.isEmpty() || password == null || password.isEmpty()) {
                callback.onError(202, "invalid user name or password");
                return;
            }
            currentUser = userName;
            callback.onSuccess();
        });
    }

    /**
     * unbindToken is ignored and the session ends at once, while the Hyphenate SDK logs out
     * through its server and can unbind the device's push token.
     */
    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        chatManager.clear();
        if (callback != null) {
            main.post(callback::onSuccess);
        }
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
