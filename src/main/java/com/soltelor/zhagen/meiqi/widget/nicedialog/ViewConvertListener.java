/*
 * A binding callback for NiceDialog that implements Parcelable so it can go into the saved Bundle.
 * It writes no data, and CREATOR rebuilds it as an anonymous instance with an empty convert, so
 * neither the subclass nor any captured state survives a save.
 */
package com.soltelor.zhagen.meiqi.widget.nicedialog;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ViewConvertListener implements Parcelable {

    /**
     * Called once per onCreateView with a holder over the freshly inflated view.
     */
    protected abstract void convert(ViewHolder holder, BaseNiceDialog dialog);

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, so the Parcel carries no data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public ViewConvertListener() {
    }

    protected ViewConvertListener(Parcel in) {
    }

    public static final Parcelable.Creator<ViewConvertListener> CREATOR = new Parcelable.Creator<ViewConvertListener>() {
        @Override
        public ViewConvertListener createFromParcel(Parcel source) {
            return createListener(source);
        }

        @Override
        public ViewConvertListener[] newArray(int size) {
            return newListenerArray(size);
        }

        public ViewConvertListener createListener(Parcel source) {
            return new ViewConvertListener(source) {
                @Override
                protected void convert(ViewHolder holder, BaseNiceDialog dialog) {
                }
            };
        }

        public ViewConvertListener[] newListenerArray(int size) {
            return new ViewConvertListener[size];
        }
    };
}
