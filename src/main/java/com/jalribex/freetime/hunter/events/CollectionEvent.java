package com.jalribex.freetime.hunter.events;

/**
 * 收藏事件
 */
public class CollectionEvent {
}
