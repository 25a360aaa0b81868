package com.jalribex.freetime.hunter.events;

/**
 * 订单剩余时间变动
 */
public class OrderReturnEvent {
}
