/*
 * Stand-in for RongCloud's ConversationListConfig: holds the conversation list's data processor.
 */
package io.rong.imkit.config;

import io.rong.imlib.model.Conversation;

public class ConversationListConfig {
    private BaseDataProcessor<Conversation> mDataProcessor;

    public void setDataProcessor(BaseDataProcessor<Conversation> processor) {
        mDataProcessor = processor;
    }

    public BaseDataProcessor<Conversation> getDataProcessor() {
        return mDataProcessor;
    }
}
