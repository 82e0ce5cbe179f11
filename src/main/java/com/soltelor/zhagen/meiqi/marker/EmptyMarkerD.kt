package com.soltelor.zhagen.meiqi.marker

/**
 * Has no members, so it carries no state or behavior.
 */
class EmptyMarkerD
