package com.jalribex.freetime.hunter.events;

/**
 * 登出事件
 */
public class LogoutEvent {
}
