/* Stand-in for RongCloud's PublicServiceProfile: only named by an app listener interface nobody uses. */
package io.rong.imlib.publicservice.model;

public class PublicServiceProfile {
}
