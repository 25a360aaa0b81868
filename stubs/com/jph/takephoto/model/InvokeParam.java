/*
 * Stand-in for a pending picker call (com.jph.takephoto.model.InvokeParam). Not the library's
 * code: the TakePhoto method called, on which object and with which arguments, so it can be run
 * again once a permission is granted.
 */
package com.jph.takephoto.model;

import java.lang.reflect.Method;

public class InvokeParam {
    private final Object proxy;
    private final Method method;
    private final Object[] args;

    public InvokeParam(Object proxy, Method method, Object[] args) {
        this.proxy = proxy;
        this.method = method;
        this.args = args;
    }

    public Object getProxy() {
        return proxy;
    }

    public Method getMethod() {
        return method;
    }

    public Object[] getArgs() {
        return args;
    }
}
