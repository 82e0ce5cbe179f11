/*
 * Application subclass that sets up process-wide services once at startup. attachBaseContext
 * installs MultiDex before onCreate runs. onCreate then configures Logger, registers the JPush
 * alias from SessionStore.uuid, starts Bugly and initialises the chat helper.
 */
package com.soltelor.zhagen.meiqi.base

import android.content.Context
import android.support.multidex.MultiDex
import cn.jpush.android.api.JPushInterface
import com.soltelor.zhagen.meiqi.common.storage.SessionStore
import com.soltelor.zhagen.meiqi.feature.im.ui.DemoHelper
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.raltetia.baselib.base.BaseApplication
import com.raltetia.baselib.utils.RandomTagLogStrategy
import com.tencent.bugly.Bugly

/**
 * application
 */
class App : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        // Logging is configured first, because the JPush alias callback below logs through Logger.
        initAppConfig()
        initJPush()
        initBugly()
        initChatHelper()
    }

    private fun initBugly() {
        //腾讯bugly
        Bugly.init(applicationContext, "YOUR_BUGLY_APP_ID", true)
    }

    private fun initChatHelper() {
        DemoHelper.getInstance().init(applicationContext)
        // The handler is bound to the main looper, so whatever DemoHelper posts through it runs on
        // the UI thread. It is set up after init.
        DemoHelper.getInstance().initHandler(mainLooper)
    }

    private fun initJPush() {
        JPushInterface.setDebugMode(false)
        JPushInterface.init(this)
        // The alias is whatever SessionStore.uuid holds at launch. The callback logs only code 0
        // and code 6002, and ignores every other result code.
        JPushInterface.setAlias(applicationContext, SessionStore.uuid) { code, _, _ ->
            when (code) {
                0 -> Logger.d("设置成功")
                6002 -> Logger.d("设置超时")
            }
        }
    }

    private fun initAppConfig() {
        val config = PrettyFormatStrategy.newBuilder()
                .logStrategy(RandomTagLogStrategy())
                .showThreadInfo(false)
                .methodCount(0)
                .methodOffset(7)
                .tag("villa")
                .build()
        // isLoggable always returns false, so this adapter discards every Logger call, including
        // the JPush callback messages.
        Logger.addLogAdapter(object : AndroidLogAdapter(config) {
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return false
            }
        })
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installing here, before onCreate, makes classes from the secondary dex files loadable by
        // the init calls above.
        MultiDex.install(this)
    }
}
