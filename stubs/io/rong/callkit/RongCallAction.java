/*
 * Stand-in for the RongCloud CallKit call direction (not the vendor's code).
 */
package io.rong.callkit;

public enum RongCallAction {
    ACTION_OUTGOING_CALL, ACTION_INCOMING_CALL;

    public String getName() {
        return name();
    }
}
