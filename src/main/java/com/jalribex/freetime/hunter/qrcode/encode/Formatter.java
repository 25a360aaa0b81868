/*
 * Declares one operation that turns a character sequence into another, given a cursor index.
 */
package com.jalribex.freetime.hunter.qrcode.encode;

interface Formatter {
    CharSequence format(CharSequence source, int cursor);
}
