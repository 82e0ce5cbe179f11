/* Stand-in for the Hyphenate IM SDK's EMMessageListener (chat service): told of messages that arrive. */
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * The SDK's listener also has callbacks for command messages, receipts, recalls and changes.
 */
public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);
}
