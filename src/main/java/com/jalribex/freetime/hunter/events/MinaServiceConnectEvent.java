/*
 * Carries one connection flag in a public, mutable boolean field.
 */
package com.jalribex.freetime.hunter.events;

/**
 * mina服务连接事件
 */
public class MinaServiceConnectEvent {
    public boolean isConnected;

    public MinaServiceConnectEvent(boolean isConnected) {
        this.isConnected = isConnected;
    }
}
