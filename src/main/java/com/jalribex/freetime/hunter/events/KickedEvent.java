package com.jalribex.freetime.hunter.events;

/**
 * 被提出群组的时候
 */
public class KickedEvent {
}
