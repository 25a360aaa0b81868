/*
 * Stand-in for the com.net.app HTTP request layer (not the vendor's code): names the endpoint of
 * a request class, relative to BuildConfig.API_URL. The path may already hold a query string.
 */
package com.net.app.interfaces;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface RequestConfig {
    String path();
}
