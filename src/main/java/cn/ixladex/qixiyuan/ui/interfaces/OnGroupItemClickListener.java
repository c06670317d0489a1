/*
 * Callback that receives the GroupEntity of a clicked group.
 */
package cn.ixladex.qixiyuan.ui.interfaces;

import cn.ixladex.qixiyuan.db.model.GroupEntity;

public interface OnGroupItemClickListener {
    void onGroupClicked(GroupEntity groupEntity);
}
