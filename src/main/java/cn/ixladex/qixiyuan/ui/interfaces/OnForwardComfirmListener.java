/*
 * Forwarding callbacks, onForward and onForwardNoDialog, each given the chosen groups and friends
 * as two separate lists.
 */
package cn.ixladex.qixiyuan.ui.interfaces;

import cn.ixladex.qixiyuan.db.model.FriendShipInfo;
import cn.ixladex.qixiyuan.db.model.GroupEntity;

import java.util.List;

public interface OnForwardComfirmListener {
    void onForward(List<GroupEntity> groups, List<FriendShipInfo> friends);

    void onForwardNoDialog(List<GroupEntity> groups, List<FriendShipInfo> friends);
}
