/*
 * Compile-time constants describing a release build of the RTC library, with debug off, plus
 * version and source identifiers.
 */
package app.rtc;

public final class BuildInfo {
  public static final boolean IS_DEBUG = false;
  public static final String LIBRARY_PACKAGE = "com.ucloudrtclib";

  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 45;
  public static final String VERSION_NAME = "2.1.0";
  public static final String GIT_HASH = "7ac0e799";
}
