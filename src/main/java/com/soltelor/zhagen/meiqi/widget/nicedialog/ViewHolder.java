/*
 * Wraps an inflated view and caches findViewById results by id.
 */
package com.soltelor.zhagen.meiqi.widget.nicedialog;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

    private SparseArray<View> views;

    private View view;

    private ViewHolder(View view) {
        this.view = view;
        views = new SparseArray<>();
    }

    public static ViewHolder create(View itemView) {
        return new ViewHolder(itemView);
    }

    public <T extends View> T getView(int viewId) {
        // A miss, or a cached null, triggers a new lookup; the cast to T is unchecked, so a wrong
        // type fails at the caller.
        View findView = views.get(viewId);
        if (null == findView) {
            findView = view.findViewById(viewId);
            views.put(viewId, findView);
        }
        return (T) findView;
    }
}
