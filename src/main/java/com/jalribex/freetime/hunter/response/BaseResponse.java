/*
 * Adds a success check to the inherited response: succeeded() returns true only when getStatus()
 * equals 200, and false for any other status.
 */
package com.jalribex.freetime.hunter.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 基础返回
 */
@JsonIgnoreProperties
public class BaseResponse extends EndpointResponse {

    /**
     * 返回结果是否为成功
     */
    public boolean succeeded() {
        if (getStatus() == 200) {
            return true;
        } else {
            return false;
        }
    }

}
