/*
 * Builds a chat row for a voice-call message and shows that message's own text in the inflated
 * row_chat_voice_call layout. All the work is done once in the constructor, in order: base setup,
 * alignment, inflation, then the text.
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

/**
 * 语音通话消息
 */
public class ChatRowVoiceCall extends EaseChatRow {

    public ChatRowVoiceCall(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
        // Outgoing calls align to the end edge and incoming calls to the start edge.
        setGravity(message.direct() == EMMessage.Direct.SEND ? Gravity.END : Gravity.START);
        LayoutInflater.from(context).inflate(R.layout.row_chat_voice_call, this);
        ((TextView) findViewById(R.id.chat_row_call_text)).setText(message.getText());
    }
}
