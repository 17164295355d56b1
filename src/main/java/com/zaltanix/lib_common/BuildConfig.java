package com.zaltanix.lib_common;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  /**
   * @deprecated Please use real build values
   */
  @Deprecated
  public static final String APPLICATION_ID = "com.zaltanix.lib_common";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Fields from default config.
  public static final String LIBRARY_PACKAGE_NAME = "com.zaltanix.lib_common";
  public static final String API_HOST_NEW = "http://server.vendor.example:8888/FishingBoatManage/";
  public static final String API_HOST_OLD = "http://service.fleet.example/AppService/";
  public static final String API_HOST = "http://tracker.example/AppService/";
  public static final String API_HOST_REGISTER = "http://static.vendor.example/reg/index.html#/";
  public static final String API_HOST_AGREEMENT = "http://service.fleet.example/iotshore/partner_useragreement.html";
  public static final String LOCATION = "http://static.vendor.example/reg/index.html#/ship/";
  public static final String WS_URL = "ws://message.fleet.example:9999/pubservice";
  public static final String BUGLY_ID = "YOUR_BUGLY_APP_ID";
}
