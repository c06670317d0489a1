/*
 * Stand-in for RongCloud's BaseDataProcessor: decides which conversations the list shows
 * (types, filtering, which types collapse into one entry).
 */
package io.rong.imkit.config;

import io.rong.imlib.model.Conversation;

import java.util.List;

public abstract class BaseDataProcessor<T> {

    /** Types the list shows; null means all. */
    public Conversation.ConversationType[] supportedTypes() {
        return null;
    }

    public List<T> filtered(List<T> data) {
        return data;
    }

    /** True when all conversations of the type are shown as one entry. */
    public boolean isGathered(Conversation.ConversationType type) {
        return false;
    }
}
