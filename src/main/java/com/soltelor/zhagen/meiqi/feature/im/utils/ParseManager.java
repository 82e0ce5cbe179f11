/*
 * Serves and edits chat user profiles from the local ChatUser rows rather than a remote service.
 * Reads go through DemoHelper.findChatUser and getUserInfo; writes go through currentUserRow,
 * which finds or builds the row for the logged-in chat user, and are saved with put. Every
 * callback is called on the caller's thread before the method returns.
 */
package com.soltelor.zhagen.meiqi.feature.im.utils;

import android.content.Context;
import android.net.Uri;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.raltetia.baselib.base.BaseApplication;
import com.raltetia.baselib.model.ChatUser;
import com.soltelor.zhagen.meiqi.feature.im.ui.DemoHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户资料：从本地 ChatUser 表读写（id = 聊天用户名的 hashCode）
 */
public class ParseManager {

    private static ParseManager instance;

    private ParseManager() {
    }

    public static synchronized ParseManager getInstance() {
        if (instance == null) {
            instance = new ParseManager();
        }
        return instance;
    }

    /**
     * The profiles are local rows, so there is nothing to connect to.
     */
    public void onInit(Context context) {
    }

    /**
     * Answers in input order, one user per name, and calls onSuccess even for an empty list; no
     * failure callback is ever used.
     */
    public void getContactInfos(List<String> usernames, EMValueCallBack<List<EaseUser>> callback) {
        List<EaseUser> users = new ArrayList<>();
        for (String username : usernames) {
            users.add(DemoHelper.getInstance().getUserInfo(username));
        }
        callback.onSuccess(users);
    }

    /** False when no chat user is logged in. */
    public boolean updateParseNickName(String nickname) {
        ChatUser row = currentUserRow();
        if (row == null) {
            return false;
        }
        row.setNickName(nickname);
        // put saves the row, inserting it when currentUserRow has just built it.
        BaseApplication.Companion.getBoxStore().boxFor(ChatUser.class).put(row);
        return true;
    }

    /**
     * Keeps the picture in the app's files and returns its file URI; null when no chat user is
     * logged in or the file cannot be written.
     */
    public String uploadParseAvatar(byte[] data) {
        ChatUser row = currentUserRow();
        if (row == null) {
            return null;
        }
        // Named by the row id, so each user has one avatar file and a new upload overwrites the
        // previous one.
        File file = new File(BaseApplication.Companion.getContext().getFilesDir(), "avatar_" + row.getId() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            // On a write failure the row keeps its old avatar.
            return null;
        }
        // This file URI becomes the stored avatar, which getUserInfo then hands out.
        String url = Uri.fromFile(file).toString();
        row.setAvatar(url);
        BaseApplication.Companion.getBoxStore().boxFor(ChatUser.class).put(row);
        return url;
    }

    public void asyncGetCurrentUserInfo(EMValueCallBack<EaseUser> callback) {
        asyncGetUserInfo(EMClient.getInstance().getCurrentUser(), callback);
    }

    /** Answers null when the app has no row for this user. */
    public void asyncGetUserInfo(String username, EMValueCallBack<EaseUser> callback) {
        ChatUser row = DemoHelper.getInstance().findChatUser(username);
        // Null for an unknown user, unlike getUserInfo, which would fall back to the name as nick.
        callback.onSuccess(row == null ? null : DemoHelper.getInstance().getUserInfo(username));
    }

    private ChatUser currentUserRow() {
        String username = EMClient.getInstance().getCurrentUser();
        if (username == null) {
            return null;
        }
        ChatUser row = DemoHelper.getInstance().findChatUser(username);
        if (row == null) {
            row = new ChatUser();
            row.setUserName(username);
            // A new row gets the same hashCode id that findChatUser looks up, so once saved the
            // next lookup finds it; it is not saved here.
            row.setId(username.hashCode());
        }
        return row;
    }
}
