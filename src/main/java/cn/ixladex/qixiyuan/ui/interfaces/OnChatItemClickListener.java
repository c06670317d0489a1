/*
 * Callback that receives the model of a clicked conversation search result.
 */
package cn.ixladex.qixiyuan.ui.interfaces;

import cn.ixladex.qixiyuan.ui.adapter.models.SearchConversationModel;

public interface OnChatItemClickListener {
    void OnChatItemClicked(SearchConversationModel searchConversationModel);

}
