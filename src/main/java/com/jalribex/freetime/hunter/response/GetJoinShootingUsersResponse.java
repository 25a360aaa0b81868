/*
 * Response describing one shooting activity and its joined users: ids, playback links, winner
 * name, timing, status and the JoinUserBean list in item. Every field is public and also mirrored
 * by a getter and setter that read or write it directly, so both paths see the same value.
 */
package com.jalribex.freetime.hunter.response;

import java.util.ArrayList;

public class GetJoinShootingUsersResponse extends BaseResponse {


    public String shootingId;// 	开枪活动添加后返回的Id值
    public String playback;// 	1、已开抢 回放地址 2、已开抢 无回放数据，直播时间已过 进入历史直播列表
    public String productImage;//    	拼团中 商品图片
    public String winName;//   	中奖者昵称  1、已开抢 并且已中奖，显示中奖者昵称，  2、已开抢 并无中奖者 显示自己昵称
    public String recording;//   	回放地址（这个和playback一样)
    /**
     * Kept as an int flag, so any value other than 0 or 1 is stored as given, with no check.
     */
    public int isDelayedStart;//   	0-否;1-是是否设置延时开枪
    public String startTime;//   	开枪时间
    /**
     * nowTime is a long while startTime is a String, so comparing the two needs startTime parsed
     * first.
     */
    public long nowTime;//   	服务器时间
    /**
     * Setters store values unchecked, so zero or negative counts pass through unchanged.
     */
    public int startNum;//    	开枪位数
    public int shootingStatus;//   	0开枪中1开枪结束
    /**
     * getItem returns this same list reference, not a copy, so changes made through it alter the
     * response itself.
     */
    public ArrayList<JoinUserBean> item;


    public String getShootingId() {
        return shootingId;
    }

    public void setShootingId(String shootingId) {
        this.shootingId = shootingId;
    }

    public String getPlayback() {
        return playback;
    }

    public void setPlayback(String playback) {
        this.playback = playback;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getWinName() {
        return winName;
    }

    public void setWinName(String winName) {
        this.winName = winName;
    }

    public String getRecording() {
        return recording;
    }

    public void setRecording(String recording) {
        this.recording = recording;
    }

    public int getIsDelayedStart() {
        return isDelayedStart;
    }

    public void setIsDelayedStart(int isDelayedStart) {
        this.isDelayedStart = isDelayedStart;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public long getNowTime() {
        return nowTime;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public int getStartNum() {
        return startNum;
    }

    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }

    public int getShootingStatus() {
        return shootingStatus;
    }

    public void setShootingStatus(int shootingStatus) {
        this.shootingStatus = shootingStatus;
    }

    public ArrayList<JoinUserBean> getItem() {
        return item;
    }

    public void setItem(ArrayList<JoinUserBean> item) {
        this.item = item;
    }
}
