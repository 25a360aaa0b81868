/*
 * Serializable holder for one match whose fields are all public and are set and read directly,
 * with no accessors or checks; price is a double and the times are strings.
 */
package com.jalribex.freetime.hunter.entity;

import java.io.Serializable;

/**
 * 一场比赛（赛场），传给比赛和比赛记录页面。
 */
public class ShootEntity implements Serializable {
    public String shootingId;
    public String productImage;
    public String createUserImage;
    public String startTime;
    /** 开赛人数 */
    public int startNum;
    /** 已参加人数 */
    public int nowNum;
    public int status;
    public int buyNum;
    public double price;
    public String recording;
    public String playback;
}
