/* Stand-in for RongCloud's Group model: only named by the user-data observer; no groups exist here. */
package io.rong.imlib.model;

public class Group {
}
