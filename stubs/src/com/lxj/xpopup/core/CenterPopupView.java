/*
 * Stand-in for XPopup (com.lxj.xpopup.core.CenterPopupView): a popup centred on the screen; the
 * subclass gives its layout through getImplLayoutId() and wires it in onCreate().
 */
package com.lxj.xpopup.core;

import android.content.Context;

public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }
}
