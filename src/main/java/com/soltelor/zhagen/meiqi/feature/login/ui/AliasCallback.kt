/*
 * Logs the JPush alias result: code 0 is logged as success and 6002 as a timeout, while any other
 * code, the alias and the tags are ignored.
 */
package com.soltelor.zhagen.meiqi.feature.login.ui

import cn.jpush.android.api.TagAliasCallback

import com.orhanobut.logger.Logger

internal object AliasCallback : TagAliasCallback {
    override fun gotResult(code: Int, alias: String?, tags: Set<String>?) {
        when (code) {
            0 -> Logger.d("设置成功")
            6002 -> Logger.d("设置超时")
        }
    }
}
