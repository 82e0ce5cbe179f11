package com.soltelor.zhagen.meiqi.event

/**
 * Posted when a push notification arrives; the home page reloads its message block.
 */
class NotificationReceivedEvent
