/*
 * Carries one received string in a public, mutable data field.
 */
package com.jalribex.freetime.hunter.events;

/**
 * mina 收到数据事件
 */
public class MinaDataEvent {
    public String data;
    public MinaDataEvent(String data) {
        this.data = data;
    }
}
