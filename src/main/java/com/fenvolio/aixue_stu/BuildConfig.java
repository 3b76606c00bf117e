package com.fenvolio.aixue_stu;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenvolio.aixue_stu";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 23;
  public static final String VERSION_NAME = "1.5.0";
  public static final boolean debug = false;
  public static final String GIT_REVISION = "bf90e56";
}
