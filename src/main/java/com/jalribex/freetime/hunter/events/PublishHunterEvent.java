package com.jalribex.freetime.hunter.events;

/**
 * 服务列表事件
 */
public class PublishHunterEvent {
}
