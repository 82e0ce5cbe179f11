/*
 * One CustomProgressDialog per instance; showWithText may be called again while the dialog is
 * shown to change its text.
 */
package com.raltetia.baselib.utils

import android.content.Context
import android.widget.TextView
import com.raltetia.baselib.R
import com.raltetia.baselib.http.progress.CustomProgressDialog

/**
 * A modal loading dialog with one line of text. CustomProgressDialog always uses
 * dialog_transparent_style, the theme both callers pass.
 */
class ProgressDialogUtils(context: Context?, themeResId: Int) {
    /**
     * Null when context is null; both methods then return without doing anything.
     */
    private val dialog = context?.let { CustomProgressDialog(it) }

    fun showWithText(text: String) {
        val dialog = dialog ?: return
        dialog.titleStr = text
        dialog.show()
        // The dialog applies its title only when it is first created, so later texts are set here.
        dialog.findViewById<TextView>(R.id.tv_loading_text)?.text = text
    }

    fun dismiss() {
        // Dismisses only a showing dialog, so calling it twice or before any show does nothing.
        if (dialog?.isShowing == true) {
            dialog.dismiss()
        }
    }
}
