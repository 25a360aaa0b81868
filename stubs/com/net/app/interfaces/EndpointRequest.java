/*
 * Stand-in for the com.net.app HTTP request layer (not the vendor's code): the marker type of
 * every request bean that RequestManager sends. Written from the app's callers.
 */
package com.net.app.interfaces;

public interface EndpointRequest {
}
