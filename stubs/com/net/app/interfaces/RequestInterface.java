/*
 * Stand-in for the com.net.app HTTP request layer (not the vendor's code): the listener of one
 * request. Both methods are called on the main Looper.
 */
package com.net.app.interfaces;

public interface RequestInterface<T> {
    /** The reply body bound to the response class, whatever its status field says. */
    void onReceivedData(T data);

    /** The request could not be sent, or the reply could not be read. */
    void onErrorData(ErrorResponse error);
}
