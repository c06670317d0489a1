/*
 * Callback that receives the clicked forward entry as a ContactModel with an Integer payload.
 */
package cn.ixladex.qixiyuan.ui.interfaces;

import cn.ixladex.qixiyuan.ui.adapter.models.ContactModel;

public interface OnForwardFunClickListener {
    void onForwardFunClick(ContactModel<Integer> contactModel);
}
