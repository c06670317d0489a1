/* Stand-in for XPopup (com.lxj.xpopup.core.PopupInfo): the Builder options a popup honours. */
package com.lxj.xpopup.core;

public class PopupInfo {
    public boolean autoDismiss = true;
    public boolean isDismissOnBackPressed = true;
    public boolean isDismissOnTouchOutside = true;
}
