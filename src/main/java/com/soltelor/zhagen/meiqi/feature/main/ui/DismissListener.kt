/*
 * Closes the given dialog on any click; a null dialog makes the click do nothing.
 */
package com.soltelor.zhagen.meiqi.feature.main.ui

import android.view.View
import com.soltelor.zhagen.meiqi.widget.nicedialog.BaseNiceDialog

/**
 * 关闭对话框
 */
internal class DismissListener(private val dialog: BaseNiceDialog?) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog?.dismiss()
    }
}
