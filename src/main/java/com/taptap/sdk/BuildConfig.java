package com.taptap.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.taptap.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String SDK_VERSION_NAME = "2.1.2";
  public static final int SDK_VERSION_CODE = 20102001;
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "2.5.4";

  public static final String LOGIN_SERVER_URL = "https://www.login.example/";
  public static final String LOGIN_SERVER_URL_IO = "https://www.login-io.example/";
  public static final String LOGIN_SERVER_URL_OPEN_API = "https://openapi.login.example/";
  public static final String LOGIN_SERVER_URL_OPEN_API_IO = "https://openapi.login-io.example/";
}
