/*
 * Callback that receives a clicked conversation wrapped in a checkable contact model.
 */
package cn.ixladex.qixiyuan.ui.interfaces;

import cn.ixladex.qixiyuan.ui.adapter.models.CheckableContactModel;

import io.rong.imlib.model.Conversation;

public interface OnCheckConversationClickListener {
    void onCheckConversationClick(CheckableContactModel<Conversation> conversationModel);
}
