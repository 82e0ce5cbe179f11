package com.soltelor.zhagen.meiqi.event

/**
 * Posted by LoginActivity after a successful login; the home page reloads its service tips, and
 * the activity and goods detail screens reload their collection state.
 */
class LoginEvent
