/*
 * Callback that receives the FriendShipInfo of a clicked contact entry.
 */
package cn.ixladex.qixiyuan.ui.interfaces;

import cn.ixladex.qixiyuan.db.model.FriendShipInfo;

public interface OnContactItemClickListener {
    void onItemContactClick(FriendShipInfo friendShipInfo);
}
