/*
 * Supplies ChatRowVoiceCall rows to the EaseUI chat list: when the presenter base calls
 * onCreateChatRow, it builds one bound to the message, its position and the list adapter.
 */
package com.soltelor.zhagen.meiqi.feature.im.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

/**
 * 发起通话presenter
 * invite
 */
public class EaseChatVoiceCallPresenter extends EaseChatRowPresenter {

    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new ChatRowVoiceCall(cxt, message, position, adapter);
    }

}
