/*
 * Shows one single or group conversation from the chat SDK in a ListView and sends text messages
 * into it. initExtra opens the conversation named by the intent and wires the list and send
 * button; refresh rebuilds the messages list from the conversation and runs on resume, after a
 * send, and from messageListener while the screen is in front. MessageAdapter picks one of three
 * row kinds per message from its boolean attributes: recalled and voice-call rows come from their
 * chat row presenters, all others are plain text rows.
 */
package com.soltelor.zhagen.meiqi.feature.im.ui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;
import com.raltetia.baselib.base.BaseTitleActivity;
import com.soltelor.zhagen.meiqi.R;
import com.soltelor.zhagen.meiqi.feature.im.widget.EaseChatRecallPresenter;
import com.soltelor.zhagen.meiqi.feature.im.widget.EaseChatVoiceCallPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页：单聊或群聊（extra "userId" 为对方用户名或群 id，"chatType" 为 2 时是群聊）
 */
public class ChatActivity extends BaseTitleActivity {

    /** Boolean message attribute: the message was recalled. */
    public static final String ATTR_RECALL = "recall";
    /** Boolean message attribute: the message is a voice call. */
    public static final String ATTR_VOICE_CALL = "voice_call";
    /**
     * Also shown in the conversation list in place of a recalled message's text.
     */
    public static final String RECALLED_TEXT = "消息已撤回";
    /**
     * chatType value for a group; any other value, including the default 1, opens a single chat.
     */
    public static final int CHATTYPE_GROUP = 2;

    /**
     * Row kinds must stay within 0 to getViewTypeCount minus one, as ListView requires, so a new
     * kind also needs that count raised.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_RECALL = 1;
    private static final int TYPE_VOICE_CALL = 2;

    private final EaseChatRowPresenter recallPresenter = new EaseChatRecallPresenter();
    private final EaseChatRowPresenter voiceCallPresenter = new EaseChatVoiceCallPresenter();
    private final List<EMMessage> messages = new ArrayList<>();
    private final EMMessageListener messageListener = received -> refresh();

    private String toChatUsername;
    private boolean isGroup;
    private EMConversation conversation;
    private MessageAdapter adapter;
    private ListView listView;
    private EditText input;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public void initExtra() {
        toChatUsername = getIntent().getStringExtra("userId");
        isGroup = getIntent().getIntExtra("chatType", 1) == CHATTYPE_GROUP;
        // The last argument asks the SDK to create the conversation when none exists yet, so a
        // first chat still gets one.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                isGroup ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat, true);
        // DemoHelper falls back to the user name itself when no nick is stored.
        setTitle(DemoHelper.getInstance().getUserInfo(toChatUsername).getNick());

        listView = findViewById(R.id.chat_list);
        input = findViewById(R.id.chat_input);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        findViewById(R.id.chat_send).setOnClickListener(v -> sendText());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is held only while the screen is resumed; refreshing here catches up on
        // messages that arrived while it was paused.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    private void sendText() {
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(text, toChatUsername);
        if (isGroup) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        input.setText("");
        // The list is read again at once so the sent message shows without waiting for another
        // event.
        refresh();
    }

    /**
     * Shows every message of the conversation and marks them read, since they are on screen.
     */
    private void refresh() {
        messages.clear();
        messages.addAll(conversation.getAllMessages());
        // Everything loaded counts as seen, so the conversation list shows no unread badge for
        // this chat on return.
        conversation.markAllMessagesAsRead();
        adapter.notifyDataSetChanged();
        // Runs after notifyDataSetChanged so the list already knows the new count when it scrolls
        // to the last row.
        listView.setSelection(messages.size() - 1);
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        /** A recalled voice call shows as recalled. */
        @Override
        public int getItemViewType(int position) {
            EMMessage message = messages.get(position);
            if (message.getBooleanAttribute(ATTR_RECALL, false)) {
                return TYPE_RECALL;
            }
            return message.getBooleanAttribute(ATTR_VOICE_CALL, false) ? TYPE_VOICE_CALL : TYPE_TEXT;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = messages.get(position);
            switch (getItemViewType(position)) {
                case TYPE_RECALL:
                    return recallPresenter.createChatRow(ChatActivity.this, message, position, this);
                case TYPE_VOICE_CALL:
                    return voiceCallPresenter.createChatRow(ChatActivity.this, message, position, this);
                default:
                    // ListView only hands back a convertView of the same row kind, so a recycled
                    // view here is an earlier text row.
                    View row = convertView != null ? convertView
                            : getLayoutInflater().inflate(R.layout.row_chat_text, parent, false);
                    boolean sent = message.direct() == EMMessage.Direct.SEND;
                    ((LinearLayout) row).setGravity(sent ? Gravity.END : Gravity.START);
                    TextView name = row.findViewById(R.id.chat_row_name);
                    name.setVisibility(sent ? View.GONE : View.VISIBLE);
                    name.setText(DemoHelper.getInstance().getUserInfo(message.getFrom()).getNick());
                    ((TextView) row.findViewById(R.id.chat_row_text)).setText(message.getText());
                    return row;
            }
        }
    }
}
