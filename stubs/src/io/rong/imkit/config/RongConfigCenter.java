/*
 * Stand-in for RongCloud's RongConfigCenter: the global conversation list config.
 */
package io.rong.imkit.config;

public class RongConfigCenter {
    private static final ConversationListConfig sConversationListConfig = new ConversationListConfig();

    public static ConversationListConfig conversationListConfig() {
        return sConversationListConfig;
    }
}
