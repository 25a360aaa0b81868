package com.jalribex.freetime.hunter.events;

/**
 * 发布完Hunter服务完刷新个人信息页面
 */
public class HunterFinishEvent {
}
