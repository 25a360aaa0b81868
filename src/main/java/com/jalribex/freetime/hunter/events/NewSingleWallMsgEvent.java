package com.jalribex.freetime.hunter.events;

/**
 * 收到某个推送的时候
 */
public class NewSingleWallMsgEvent {
}
