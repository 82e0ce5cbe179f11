/*
 * Small helpers that read and tap views by id and read a RecyclerView's rows as lists of texts.
 */
package com.soltelor.zhagen.meiqi

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** What a view shows: the texts of its visible text views, depth first. */
fun texts(v: View): List<String> = when {
    // A view that is not VISIBLE hides its whole subtree; buttons are TextViews, so their labels
    // count too.
    v.visibility != View.VISIBLE -> emptyList()
    v is TextView -> listOf(v.text.toString())
    v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

fun tap(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

/** The rows a list shows (headers and the load-more footer have no text and are left out), each as its texts. */
fun rows(rv: RecyclerView): List<List<String>> = (0 until rv.childCount).map { texts(rv.getChildAt(it)) }.filter { it.isNotEmpty() }

/**
 * Searches only the children currently attached; first throws NoSuchElementException when no row
 * shows the text.
 */
fun row(rv: RecyclerView, text: String): View = (0 until rv.childCount).map { rv.getChildAt(it) }.first { text in texts(it) }
