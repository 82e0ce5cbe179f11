/*
 * Keeps the signed-in chat user's nickname and avatar in a lazily built EaseUser, stored through
 * PreferenceManager, and passes profile reads, writes and contact lookups on to ParseManager. init
 * must run before the listener methods, because it creates the list they use. Nick and avatar
 * changes go through two private setters, which update the cached user and the stored preferences
 * together. reset clears both, so the next getCurrentUserInfo rebuilds from EMClient's current
 * user. A busy flag makes a contact fetch that overlaps a running one drop out.
 */
package com.soltelor.zhagen.meiqi.feature.im.utils;

import android.content.Context;

import com.soltelor.zhagen.meiqi.feature.im.ui.DemoHelper;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户属性管理类，其中的用户属性是要跟着自己环信id走的，并不是相对登陆用户的
 */
public class UserProfileManager {

    protected Context appContext = null;
    /**
     * Cached profile of the current user. It is built on the first getCurrentUserInfo call and set
     * back to null by reset.
     */
    private EaseUser currentUser;
    private List<DemoHelper.DataSyncListener> syncContactInfosListeners;

    private boolean sdkInited = false;
    /**
     * Set when a contact fetch starts and cleared by either callback or by reset. While it is
     * true, new fetch requests are dropped.
     */
    private boolean isSyncingContactInfosWithServer = false;

    /**
     * Calling this again returns true without re-initialising ParseManager or replacing the list,
     * so listeners already registered are kept.
     */
    public synchronized boolean init(Context context) {
        if (sdkInited) {
            return true;
        }
        ParseManager.getInstance().onInit(context);
        syncContactInfosListeners = new ArrayList<DemoHelper.DataSyncListener>();
        sdkInited = true;
        return true;
    }

    public void addSyncContactInfoListener(DemoHelper.DataSyncListener listener) {
        if (listener == null) {
            return;
        }
        // Duplicates are ignored, so notifyContactInfosSyncListener reaches each listener once.
        if (!syncContactInfosListeners.contains(listener)) {
            syncContactInfosListeners.add(listener);
        }
    }

    public void removeSyncContactInfoListener(DemoHelper.DataSyncListener listener) {
        if (listener == null) {
            return;
        }
        if (syncContactInfosListeners.contains(listener)) {
            syncContactInfosListeners.remove(listener);
        }
    }

    /**
     * When a fetch is already running, this returns at once and the given callback is never
     * invoked.
     */
    public void asyncFetchContactInfosFromServer(List<String> usernames, final EMValueCallBack<List<EaseUser>> callback) {
        if (isSyncingContactInfosWithServer) {
            return;
        }
        isSyncingContactInfosWithServer = true;

        ParseManager.getInstance().getContactInfos(usernames, new EMValueCallBack<List<EaseUser>>() {

            @Override
            public void onSuccess(List<EaseUser> uList) {
                // The flag is cleared before the login check, so a logout during the request does
                // not block later fetches. After a logout the callback is skipped.
                isSyncingContactInfosWithServer = false;
                // in case that logout already before server returns, we should return immediately
                if (!DemoHelper.getInstance().isLoggedIn()) {
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(uList);
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                isSyncingContactInfosWithServer = false;
                if (callback != null) {
                    callback.onError(error, errorMsg);
                }
            }

        });
    }

    /**
     * The fetch does not call this itself, so callers must notify listeners after they handle the
     * result.
     */
    public void notifyContactInfosSyncListener(boolean success) {
        for (DemoHelper.DataSyncListener listener : syncContactInfosListeners) {
            listener.onSyncComplete(success);
        }
    }

    public boolean isSyncingContactInfoWithServer() {
        return isSyncingContactInfosWithServer;
    }

    public synchronized void reset() {
        isSyncingContactInfosWithServer = false;
        currentUser = null;
        PreferenceManager.getInstance().removeCurrentUserInfo();
    }

    /**
     * The nick falls back to the username when preferences hold none. For example, a stored nick
     * of null with username "u1" gives nick "u1". The avatar is copied as is and may be null.
     */
    public synchronized EaseUser getCurrentUserInfo() {
        if (currentUser == null) {
            String username = EMClient.getInstance().getCurrentUser();
            currentUser = new EaseUser(username);
            String nick = getCurrentUserNick();
            currentUser.setNick((nick != null) ? nick : username);
            currentUser.setAvatar(getCurrentUserAvatar());
        }
        return currentUser;
    }

    /**
     * The cache and preferences change only when ParseManager reports that the update succeeded.
     * That result is returned to the caller.
     */
    public boolean updateCurrentUserNickName(final String nickname) {
        boolean updatenick = ParseManager.getInstance().updateParseNickName(nickname);
        if (updatenick) {
            setCurrentUserNick(nickname);
        }
        return updatenick;
    }

    /**
     * The local avatar is stored only when a non-null URL comes back. A null result leaves the old
     * avatar in place.
     */
    public String uploadUserAvatar(byte[] data) {

        String avatarUrl = ParseManager.getInstance().uploadParseAvatar(data);
        if(avatarUrl != null){
            setCurrentUserAvatar(avatarUrl);
        }
        return avatarUrl;
    }

    /**
     * Errors are ignored, so the local nick and avatar stay as they were.
     */
    public void asyncGetCurrentUserInfo() {
        ParseManager.getInstance().asyncGetCurrentUserInfo(new EMValueCallBack<EaseUser>() {

            @Override
            public void onSuccess(final EaseUser user) {
                if (user != null) {
                    setCurrentUserNick(user.getNick());
                    setCurrentUserAvatar(user.getAvatar());
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
            }
        });

    }

    public void asyncGetUserInfo(String username, final EMValueCallBack<EaseUser> callback) {
        ParseManager.getInstance().asyncGetUserInfo(username, callback);
    }

    /**
     * Going through getCurrentUserInfo makes sure the cached user exists before it is changed.
     */
    private void setCurrentUserNick(String nickname) {
        getCurrentUserInfo().setNick(nickname);
        PreferenceManager.getInstance().setCurrentUserNick(nickname);
    }

    private void setCurrentUserAvatar(String avatar) {
        getCurrentUserInfo().setAvatar(avatar);
        PreferenceManager.getInstance().setCurrentUserAvatar(avatar);
    }

    private String getCurrentUserNick() {
        return PreferenceManager.getInstance().getCurrentUserNick();
    }

    private String getCurrentUserAvatar() {
        return PreferenceManager.getInstance().getCurrentUserAvatar();
    }
}
