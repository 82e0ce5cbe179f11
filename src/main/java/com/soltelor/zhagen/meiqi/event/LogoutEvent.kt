package com.soltelor.zhagen.meiqi.event

/**
 * Posted when the user logs out (PersonalActivity) or leaves the login screen without the "common"
 * extra; the main screen goes back to its first tab.
 */
class LogoutEvent
