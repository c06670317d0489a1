/*
 * Stand-in for RongCloud's RongCallCommon: call media types.
 */
package io.rong.calllib;

public class RongCallCommon {

    public enum CallMediaType {
        AUDIO, VIDEO
    }
}
