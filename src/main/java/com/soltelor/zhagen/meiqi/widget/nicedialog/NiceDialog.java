/*
 * A concrete dialog that takes its layout id and view binding from setters instead of a subclass,
 * and keeps the listener across recreation by storing it in the Bundle as a Parcelable.
 */
package com.soltelor.zhagen.meiqi.widget.nicedialog;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

public class NiceDialog extends BaseNiceDialog {

    private ViewConvertListener listener;

    public static NiceDialog newInstance() {
        return new NiceDialog();
    }

    @Override
    public int getLayoutId() {
        // Returns the field itself, so BaseNiceDialog.onCreate keeps the value given to
        // setLayoutId.
        return layoutId;
    }

    @Override
    public void convert(ViewHolder holder, BaseNiceDialog dialog) {
        if (listener != null) {
            listener.convert(holder, dialog);
        }
    }

    public NiceDialog setLayoutId(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public NiceDialog setListener(ViewConvertListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The restored listener is built by ViewConvertListener.CREATOR, whose convert does
            // nothing.
            listener = savedInstanceState.getParcelable("listener");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("listener", listener);
    }
}
