package com.soltelor.zhagen.meiqi.feature.im.ui;

import android.content.Context;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * Placeholder until the IM part lands: keeps the IM session calls of the app in one place.
 */
public class DemoHelper {
    private static final DemoHelper INSTANCE = new DemoHelper();

    public interface DataSyncListener {
        void onSyncComplete(boolean success);
    }

    public static DemoHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void initHandler(Looper looper) {
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }
}
