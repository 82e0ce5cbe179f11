/*
 * Stand-in for the Hyphenate IM SDK's EMMessage (chat service): a text message with sender, receiver
 * (a user or a group id), time, read state and attributes such as the app's recall and voice-call marks.
 */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    public enum ChatType { Chat, GroupChat }

    public enum Direct { SEND, RECEIVE }

    private final String text;
    private final Direct direct;
    private final String from;
    private String to;
    private ChatType chatType = ChatType.Chat;
    private final long msgTime = System.currentTimeMillis();
    boolean unread;
    private final Map<String, Object> attributes = new HashMap<>();

    private EMMessage(String text, Direct direct, String from, String to) {
        this.text = text;
        this.direct = direct;
        this.from = from;
        this.to = to;
    }

    /** A message from the logged-in user to {@code to} (a user name, or a group id for a group chat). */
    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(content, Direct.SEND, EMClient.getInstance().getCurrentUser(), to);
    }

    /** A message from {@code from} to the logged-in user; for a group set the group id with setTo. */
    public static EMMessage createTxtReceiveMessage(String content, String from) {
        return new EMMessage(content, Direct.RECEIVE, from, EMClient.getInstance().getCurrentUser());
    }

    public String getText() {
        return text;
    }

    public Direct direct() {
        return direct;
    }

    public String getFrom() {
        return from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public long getMsgTime() {
        return msgTime;
    }

    /** The other user of a single chat, or the group id. */
    public String conversationId() {
        return chatType == ChatType.Chat && direct == Direct.RECEIVE ? from : to;
    }

    public void setAttribute(String name, boolean value) {
        attributes.put(name, value);
    }

    public boolean getBooleanAttribute(String name, boolean defaultValue) {
        Object value = attributes.get(name);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }
}
