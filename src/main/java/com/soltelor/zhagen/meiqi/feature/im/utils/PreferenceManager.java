/*
 * Keeps the logged-in chat user's nick and avatar under two keys of the private im_user
 * preferences file, fetched from the application context on each call.
 */
package com.soltelor.zhagen.meiqi.feature.im.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.raltetia.baselib.base.BaseApplication;

/**
 * 当前聊天用户的昵称和头像，保存在 SharedPreferences
 */
public class PreferenceManager {

    private static final String PREFERENCE_NAME = "im_user";
    private static final String KEY_CURRENT_USER_NICK = "current_user_nick";
    private static final String KEY_CURRENT_USER_AVATAR = "current_user_avatar";

    private static PreferenceManager instance;

    private PreferenceManager() {
    }

    public static synchronized PreferenceManager getInstance() {
        if (instance == null) {
            instance = new PreferenceManager();
        }
        return instance;
    }

    public void setCurrentUserNick(String nick) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        preferences().edit().putString(KEY_CURRENT_USER_NICK, nick).apply();
    }

    public void setCurrentUserAvatar(String avatar) {
        preferences().edit().putString(KEY_CURRENT_USER_AVATAR, avatar).apply();
    }

    /** Null when none is stored. */
    public String getCurrentUserNick() {
        return preferences().getString(KEY_CURRENT_USER_NICK, null);
    }

    /** Null when none is stored. */
    public String getCurrentUserAvatar() {
        return preferences().getString(KEY_CURRENT_USER_AVATAR, null);
    }

    public void removeCurrentUserInfo() {
        // Both keys go in one edit, so they are removed together.
        preferences().edit().remove(KEY_CURRENT_USER_NICK).remove(KEY_CURRENT_USER_AVATAR).apply();
    }

    private SharedPreferences preferences() {
        return BaseApplication.Companion.getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }
}
