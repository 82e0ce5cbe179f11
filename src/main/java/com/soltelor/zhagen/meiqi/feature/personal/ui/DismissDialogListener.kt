/*
 * Click listener that dismisses the dialog it was given, and does nothing when that dialog is
 * null.
 */
package com.soltelor.zhagen.meiqi.feature.personal.ui

import android.view.View
import com.soltelor.zhagen.meiqi.widget.nicedialog.BaseNiceDialog

internal class DismissDialogListener(private val dialog: BaseNiceDialog?) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog?.dismiss()
    }
}
