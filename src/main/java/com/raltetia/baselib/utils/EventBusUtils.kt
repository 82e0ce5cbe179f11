/*
 * Wraps the default EventBus; register and unregister check isRegistered first, so repeating
 * either call is ignored rather than an error.
 */
package com.raltetia.baselib.utils

import org.greenrobot.eventbus.EventBus

object EventBusUtils {

    fun register(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    fun unregister(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber)
        }
    }

    @JvmStatic
    fun postEvent(event: Any) {
        EventBus.getDefault().post(event)
    }
}
