/*
 * Response with a start flag (1 may start, 0 not) and a remaining count.
 */
package com.jalribex.freetime.hunter.response;

public class CheckShootingResponse extends BaseResponse {

    public int isStart;  // 1可以开抢 0不能开抢
    public int stockNum; // 还剩人数

}
