/* Stand-in for the Hyphenate IM SDK's EMGroupManager (chat service): groups live in memory, nothing to load. */
package com.hyphenate.chat;

public class EMGroupManager {
    /**
     * An empty body, unlike the Hyphenate SDK, where this loads the saved groups into memory.
     */
    public void loadAllGroups() {
    }
}
