package com.soltelor.zhagen.meiqi.event

/**
 * Posted when an edited goods item has been published again.
 */
class RepublishEvent
