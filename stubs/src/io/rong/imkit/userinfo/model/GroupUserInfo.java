/* Stand-in for RongCloud's GroupUserInfo: only named by the user-data observer; no groups exist here. */
package io.rong.imkit.userinfo.model;

public class GroupUserInfo {
}
