/*
 * Eight connection states, with ordinals from NEW at 0 to FAILED at 7 and CONNECTION_MAX just
 * before FAILED.
 */
package rtc.event;

public enum LogicIceState {
    LOGIC_ICE_STATE_NEW,
    LOGIC_ICE_STATE_CONNECTING,
    LOGIC_ICE_STATE_CONNECTED,
    LOGIC_ICE_STATE_COMPLETE,
    LOGIC_ICE_STATE_DISCONNECT,
    LOGIC_ICE_STATE_CLOSED,
    LOGIC_ICE_STATE_CONNECTION_MAX,
    LOGIC_ICE_STATE_FAILED;
}
