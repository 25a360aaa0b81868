/*
 * Stand-in for the footer animation style (com.scwang.smartrefresh.layout.constant.SpinnerStyle).
 * Not the library's code: the one style the app names; the stand-in footer does not animate.
 */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Scale
}
