/*
 * Supplies rows for recalled messages to the EaseUI chat list: the presenter base calls
 * onCreateChatRow, which builds an EaseChatRowRecall bound to the message, its position and the
 * adapter.
 */
package com.soltelor.zhagen.meiqi.feature.im.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

/**
 * 撤回
 */
public class EaseChatRecallPresenter extends EaseChatRowPresenter {

    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new EaseChatRowRecall(cxt, message, position, adapter);
    }

}
