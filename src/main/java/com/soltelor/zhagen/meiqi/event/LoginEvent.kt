package com.soltelor.zhagen.meiqi.event

/**
 * Has no members, so it carries no state or behavior.
 */
class LoginEvent
