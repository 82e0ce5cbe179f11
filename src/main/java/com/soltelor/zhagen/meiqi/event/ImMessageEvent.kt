package com.soltelor.zhagen.meiqi.event

/**
 * Posted when IM messages arrive; the main screen updates its unread badge.
 */
class ImMessageEvent
