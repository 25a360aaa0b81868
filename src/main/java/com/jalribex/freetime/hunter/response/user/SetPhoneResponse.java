/*
 * Reply to binding a phone number; it adds only the user id, as a String, to BaseResponse.
 */
package com.jalribex.freetime.hunter.response.user;

import com.jalribex.freetime.hunter.response.BaseResponse;

/**
 * 绑定手机号（SetPhoneRequest）的回复。
 */
public class SetPhoneResponse extends BaseResponse {
    private String userId;

    public String getUserId() {
        return userId;
    }
}
