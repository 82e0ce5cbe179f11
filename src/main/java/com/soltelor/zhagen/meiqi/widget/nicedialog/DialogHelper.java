/*
 * A lazily created singleton with two preset NiceDialog shapes: a full-width bottom sheet and a
 * centered dialog inset from the screen edges.
 */
package com.soltelor.zhagen.meiqi.widget.nicedialog;

import android.support.v4.app.FragmentManager;

import com.soltelor.zhagen.meiqi.R;

public class DialogHelper {

    /**
     * volatile so that a thread passing the unlocked check in getInstance sees a fully built
     * instance.
     */
    private volatile static DialogHelper instance;

    public static DialogHelper getInstance() {
        if (instance == null) {
            synchronized (DialogHelper.class) {
                if (instance == null) {
                    instance = new DialogHelper();
                }
            }
        }
        return instance;
    }

    private DialogHelper() {
    }

    /**
     * No margin or width is set, so the dialog takes the full screen width.
     */
    public void showBottomDialog(int layoutId, FragmentManager fragmentManager, ViewConvertListener listener) {
        NiceDialog.newInstance()
                .setLayoutId(layoutId)
                .setListener(listener)
                .setAnimStyle(R.style.popwindow_bottom_style)
                .setDimAmount(0.4f)
                .setShowBottom(true)
                .setOutCancel(true)
                .showDialog(fragmentManager);
    }

    public void showCenterDialog(int layoutId, FragmentManager fragmentManager, ViewConvertListener listener) {
        // A margin of 35 dp is taken off each side of the screen width.
        NiceDialog.newInstance()
                .setLayoutId(layoutId)
                .setListener(listener)
                .setAnimStyle(R.style.popwindow_center_style)
                .setDimAmount(0.4f)
                .setMargin(35)
                .setShowBottom(false)
                .setOutCancel(true)
                .showDialog(fragmentManager);
    }
}
