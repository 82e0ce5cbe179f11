/*
 * Singleton linking the app to the chat SDK: init registers messageListener, which turns each
 * batch of arriving messages into one ImMessageEvent on the event bus, and logout clears the local
 * profile manager before signing out. getUserInfo builds display data for a chat user name from
 * the ChatUser row in the app's ObjectBox store, which findChatUser reads by the name's hashCode.
 */
package com.soltelor.zhagen.meiqi.feature.im.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.raltetia.baselib.base.BaseApplication;
import com.raltetia.baselib.model.ChatUser;
import com.soltelor.zhagen.meiqi.event.ImMessageEvent;
import com.soltelor.zhagen.meiqi.feature.im.utils.UserProfileManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天帮助类：初始化、登录状态、退出登录、新消息通知
 */
public class DemoHelper {

    /**
     * 联系人资料同步结束的回调
     */
    public interface DataSyncListener {
        void onSyncComplete(boolean success);
    }

    private static DemoHelper instance = null;

    private UserProfileManager userProManager;

    private Handler handler;

    /**
     * Every arriving message is announced as an ImMessageEvent, on the handler's thread once
     * initHandler has run.
     */
    private final EMMessageListener messageListener = messages -> {
        if (handler != null) {
            // Posting to the handler moves the event onto that looper's thread; before initHandler
            // runs, the event goes out on whatever thread the SDK called from.
            handler.post(this::postMessageEvent);
        } else {
            postMessageEvent();
        }
    };

    private DemoHelper() {
    }

    /**
     * Synchronized so two first callers on different threads still share one instance.
     */
    public synchronized static DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void init(Context context) {
        getUserProfileManager().init(context);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    public void initHandler(Looper looper) {
        handler = new Handler(looper);
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * @param callback may be null
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        // Local profile state is reset before the SDK logout starts, so it is cleared whatever the
        // logout's outcome.
        getUserProfileManager().reset();
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }

    public UserProfileManager getUserProfileManager() {
        if (userProManager == null) {
            userProManager = new UserProfileManager();
        }
        return userProManager;
    }

    /**
     * Nick and avatar from the ChatUser row the app wrote for this chat user name (id = the
     * name's hash). Without a row or a nick, the name itself is the nick.
     */
    public EaseUser getUserInfo(String username) {
        EaseUser user = new EaseUser(username);
        ChatUser row = findChatUser(username);
        user.setNick(row != null && !TextUtils.isEmpty(row.getNickName()) ? row.getNickName() : username);
        // A row with an empty nick still supplies its avatar; with no row the avatar is null.
        user.setAvatar(row != null ? row.getAvatar() : null);
        return user;
    }

    public ChatUser findChatUser(String username) {
        if (username == null) {
            return null;
        }
        // The int hashCode is the row id, the same id ParseManager gives rows it creates; an
        // absent row gives null.
        return BaseApplication.Companion.getBoxStore().boxFor(ChatUser.class).get(username.hashCode());
    }

    private void postMessageEvent() {
        EventBus.getDefault().post(new ImMessageEvent());
    }
}
