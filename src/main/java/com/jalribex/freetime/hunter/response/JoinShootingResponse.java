/*
 * Response returning the shooting record id as an int.
 */
package com.jalribex.freetime.hunter.response;

public class JoinShootingResponse extends BaseResponse {

    public int shootingId;//    開槍記錄id

}
