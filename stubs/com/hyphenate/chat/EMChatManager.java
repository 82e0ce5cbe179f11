/* Stand-in for the Hyphenate IM SDK's EMChatManager (chat service): conversations and unread counts in memory. */
package com.hyphenate.chat;

public class EMChatManager {
    private int unreadMessageCount;

    public void loadAllConversations() {
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    void clear() {
        unreadMessageCount = 0;
    }
}
