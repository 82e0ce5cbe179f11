/* Stand-in for EaseUI's EaseChatRow (chat UI kit): the view of one message in a chat's message list. */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMMessage;

/**
 * It has no abstract inflate or set-up hooks, unlike EaseUI's EaseChatRow, whose subclasses must
 * supply them.
 */
public abstract class EaseChatRow extends LinearLayout {
    protected final EMMessage message;
    protected final int position;
    protected final BaseAdapter adapter;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.message = message;
        this.position = position;
        this.adapter = adapter;
    }
}
