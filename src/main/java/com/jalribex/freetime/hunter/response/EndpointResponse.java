package com.jalribex.freetime.hunter.response;

/**
 * The envelope every reply carries: status is 200 on success, message says why otherwise.
 * RequestManager binds replies with Jackson, by these property names.
 */
public class EndpointResponse {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
