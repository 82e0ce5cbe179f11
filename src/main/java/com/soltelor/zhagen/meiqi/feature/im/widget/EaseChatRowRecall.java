/*
 * Builds the chat row that takes the place of a recalled message. It ignores the message body,
 * always shows ChatActivity.RECALLED_TEXT, and centres the row horizontally.
 */
package com.soltelor.zhagen.meiqi.feature.im.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.soltelor.zhagen.meiqi.R;
import com.soltelor.zhagen.meiqi.feature.im.ui.ChatActivity;

/**
 * 撤回的消息
 */
public class EaseChatRowRecall extends EaseChatRow {

    public EaseChatRowRecall(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Inflating with this row as parent attaches the layout, so the findViewById that follows
        // can find the text view; swapping the two steps would return null.
        LayoutInflater.from(context).inflate(R.layout.row_chat_recall, this);
        ((TextView) findViewById(R.id.chat_row_recall_text)).setText(ChatActivity.RECALLED_TEXT);
    }
}
