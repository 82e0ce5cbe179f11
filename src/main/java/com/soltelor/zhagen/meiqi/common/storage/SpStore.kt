/*
 * Reads and writes the private "session" preferences file. Puts use apply, so the write goes to
 * disk in the background while reads see it at once.
 */
package com.soltelor.zhagen.meiqi.common.storage

import android.content.Context
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * SharedPreferences wrapper; objects are stored Java-serialized, as Base64 text.
 */
class SpStore(context: Context) {
    private val sp = context.getSharedPreferences("session", Context.MODE_PRIVATE)

    /**
     * A stored null still yields def.
     */
    fun getString(key: String, def: String = ""): String = sp.getString(key, def) ?: def

    fun putString(key: String, value: String) = sp.edit().putString(key, value).apply()

    fun getBoolean(key: String, def: Boolean) = sp.getBoolean(key, def)

    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    /**
     * Returns null when nothing is stored under the key.
     */
    fun getObject(key: String): Any? {
        val text = sp.getString(key, null) ?: return null
        // Throws if the text is not valid Base64 or serialized data; callers cast the result.
        return ObjectInputStream(ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT))).use { it.readObject() }
    }

    fun putObject(key: String, value: Serializable) {
        val bytes = ByteArrayOutputStream()
        // Closing the stream before toByteArray flushes its buffered bytes.
        ObjectOutputStream(bytes).use { it.writeObject(value) }
        putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT))
    }
}
