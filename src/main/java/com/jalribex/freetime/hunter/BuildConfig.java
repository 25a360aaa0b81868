package com.jalribex.freetime.hunter;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalribex.freetime.hunter";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hunter";
  public static final int VERSION_CODE = 46;
  public static final String VERSION_NAME = "1.8.0";
  public static final String API_HOST = "http://api.service.example:8080/xianshi";
  public static final String API_URL = "http://api.service.example:8080/xianshi/";
}
