/*
 * Callback that receives the SearchMessageModel of a clicked message record.
 */
package cn.ixladex.qixiyuan.ui.interfaces;

import cn.ixladex.qixiyuan.viewmodel.SearchMessageModel;

public interface OnMessageRecordClickListener {
    void onMessageRecordClick(SearchMessageModel searchMessageModel);
}
