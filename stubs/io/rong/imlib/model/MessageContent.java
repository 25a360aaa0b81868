/*
 * Stand-in for the RongCloud IM message body type (not the vendor's code).
 */
package io.rong.imlib.model;

public abstract class MessageContent {
}
