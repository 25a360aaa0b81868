/*
 * Holds the custom permission name used for JPush messages.
 */
package com.jalribex.freetime.hunter;

public final class Manifest
{
  public static final class permission
  {
    public static final String JPUSH_MESSAGE = "com.jalribex.freetime.hunter.permission.JPUSH_MESSAGE";
  }
}
