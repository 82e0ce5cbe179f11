/*
 * Lists the chat conversations that hold at least one message, newest first, with nick, avatar,
 * last message and unread count, and opens ChatActivity for the tapped one. refresh rebuilds the
 * conversations list from the chat SDK on every resume and on each ImMessageEvent, which
 * DemoHelper posts for arriving messages. The adapter reads that same list, so a clicked position
 * and a drawn row both match the last refresh.
 */
package com.soltelor.zhagen.meiqi.feature.im.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.raltetia.baselib.base.BaseFragment;
import com.soltelor.zhagen.meiqi.R;
import com.soltelor.zhagen.meiqi.common.ImageLoader;
import com.soltelor.zhagen.meiqi.event.ImMessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 会话列表：最新消息在前，点击进入聊天
 */
public class ConversationListFragment extends BaseFragment {

    private final List<EMConversation> conversations = new ArrayList<>();
    private ConversationAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_conversation_list;
    }

    @Override
    protected void initView(View view) {
        ListView listView = view.findViewById(R.id.conversation_list);
        adapter = new ConversationAdapter();
        listView.setAdapter(adapter);
        // The tapped position indexes conversations directly, which holds because the adapter
        // shows that list in order.
        listView.setOnItemClickListener((parent, item, position, id) -> openChat(conversations.get(position)));
    }

    /**
     * The list is filled in onResume, which also runs after returning from a chat.
     */
    @Override
    protected void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Delivered on the main thread, so refresh can touch the list and adapter whatever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessage(ImMessageEvent event) {
        refresh();
    }

    /**
     * Conversations without any message are left out.
     */
    private void refresh() {
        conversations.clear();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getLastMessage() != null) {
                conversations.add(conversation);
            }
        }
        // Descending by last message time, b before a, so times 300 and 100 sort as 300 then 100;
        // Long.compare avoids the overflow a subtraction cast to int could hit. The filter above
        // keeps getLastMessage non-null here and in getView.
        Collections.sort(conversations, (a, b) ->
                Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime()));
        adapter.notifyDataSetChanged();
    }

    private void openChat(EMConversation conversation) {
        Intent intent = new Intent(getContext(), ChatActivity.class);
        // The conversation id serves as userId for both kinds, being the group id for a group;
        // chatType is added only for groups because ChatActivity treats its default as a single
        // chat.
        intent.putExtra("userId", conversation.conversationId());
        if (conversation.isGroup()) {
            intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
        }
        startActivity(intent);
    }

    private class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_conversation, parent, false);
            EMConversation conversation = conversations.get(position);
            // The nick falls back to the conversation id when no ChatUser row supplies one.
            EaseUser user = DemoHelper.getInstance().getUserInfo(conversation.conversationId());
            ((TextView) row.findViewById(R.id.conversation_name)).setText(user.getNick());
            ImageLoader.Companion.loadCircleImage(getContext(), (ImageView) row.findViewById(R.id.conversation_avatar), user.getAvatar());
            // A recalled last message shows the shared recalled text rather than its original
            // content.
            EMMessage last = conversation.getLastMessage();
            ((TextView) row.findViewById(R.id.conversation_message)).setText(
                    last.getBooleanAttribute(ChatActivity.ATTR_RECALL, false) ? ChatActivity.RECALLED_TEXT : last.getText());
            int unread = conversation.getUnreadMsgCount();
            TextView unreadView = row.findViewById(R.id.conversation_unread);
            unreadView.setText(String.valueOf(unread));
            // A zero count hides the badge rather than showing 0.
            unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            return row;
        }
    }
}
