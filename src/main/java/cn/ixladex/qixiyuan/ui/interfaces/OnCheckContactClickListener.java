/*
 * Callback that receives the clicked checkable contact model.
 */
package cn.ixladex.qixiyuan.ui.interfaces;

import cn.ixladex.qixiyuan.ui.adapter.models.CheckableContactModel;

public interface OnCheckContactClickListener {
    void onContactContactClick(CheckableContactModel model);
}
