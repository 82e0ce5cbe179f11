/*
 * Stand-in for the Hyphenate IM SDK's EMChatManager (chat service): conversations, messages and unread
 * counts held in memory. There is no other side: receiveMessage delivers what another user would send
 * (tests call it), and message listeners hear of it on the main thread.
 */
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Does nothing here; the SDK loads the saved conversations from its local database.
     */
    public void loadAllConversations() {
    }

    /** Null when there is no such conversation and {@code createIfNotExists} is false. */
    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id, type);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    /** Keyed by conversation id; a copy. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    /**
     * Only stores the message; the SDK also sends it to the server and reports progress through
     * the message's status callback.
     */
    public void sendMessage(EMMessage message) {
        conversationOf(message).appendMessage(message);
    }

    /** Delivers a message sent by another user: it is stored unread and the listeners are told. */
    public void receiveMessage(EMMessage message) {
        message.unread = true;
        conversationOf(message).appendMessage(message);
        // The SDK calls message listeners on a worker thread, not on the main thread.
        main.post(() -> {
            for (EMMessageListener listener : listeners) {
                listener.onMessageReceived(Collections.singletonList(message));
            }
        });
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    private EMConversation conversationOf(EMMessage message) {
        boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
        return getConversation(message.conversationId(),
                group ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat, true);
    }

    synchronized void clear() {
        conversations.clear();
    }
}
