/*
 * Stand-in for the com.net.app HTTP request layer (not the vendor's code): a failed request,
 * with a message the screens can show as is.
 */
package com.net.app.interfaces;

public class ErrorResponse {
    /** Human-readable reason. */
    public String msg;
    /** HTTP status when the server answered, -1 when it was not reached. */
    public int code;

    public ErrorResponse(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "ErrorResponse{code=" + code + ", msg='" + msg + "'}";
    }
}
