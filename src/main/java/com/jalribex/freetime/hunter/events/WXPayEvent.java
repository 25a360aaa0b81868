/*
 * Carries a single boolean result in a public, mutable field.
 */
package com.jalribex.freetime.hunter.events;

/**
 * 微信支付回调事件
 */
public class WXPayEvent {
    public boolean result;

    public WXPayEvent(boolean r) {
        result = r;
    }
}
