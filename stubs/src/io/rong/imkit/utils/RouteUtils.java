/*
 * Stand-in for RongCloud's RouteUtils: opens the conversation screen (RongConversationActivity).
 * Extras: "ConversationType" (the enum), "targetId", plus the caller's bundle (e.g. "title").
 */
package io.rong.imkit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.rong.imkit.conversation.RongConversationActivity;
import io.rong.imlib.model.Conversation;

/**
 * Starts the conversation screen; type and target id are put after the caller's bundle, so they
 * override same-named keys in it.
 */
public class RouteUtils {

    public static void routeToConversationActivity(Context context, Conversation.ConversationType type, String targetId) {
        routeToConversationActivity(context, type, targetId, null);
    }

    public static void routeToConversationActivity(Context context, Conversation.ConversationType type, String targetId,
                                                   Bundle bundle) {
        Intent intent = new Intent(context, RongConversationActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("ConversationType", type);
        intent.putExtra("targetId", targetId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
