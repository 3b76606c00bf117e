/*
 * Process-wide SDK settings kept in a lazily created shared instance. The static sdkVersion is
 * copied into clientVersion when an instance is constructed, so changing sdkVersion or calling
 * resetSdkVersion affects only instances made afterwards. release drops the shared instance, and
 * the next getInstance then builds a fresh one from the current sdkVersion. Apart from
 * clientVersion and platform, string settings start empty and int settings start at 0.
 */
package rtc.event;

public class SdkConfig {
    private static SdkConfig instance;
    private String clientVersion;
    public static String defaultSdkVersion = "";
    /**
     * Static and not final, so every instance sees the same value and any code can replace it.
     */
    public static String sdkVersion = "1.1.3_d5ece454";
    public static final String DEFAULT_PLATFORM = "android_native";
    private String platform;
    private String appKey;
    private String endpoint;
    private String sessionId;
    private String deviceId;
    private String deviceModel;
    private String osVersion;
    private int logLevel;
    private int netType;
    private int reportLevel;

    /**
     * platform is assigned twice; its final value is "android_native", the same text as
     * DEFAULT_PLATFORM.
     */
    private SdkConfig()
    {
        this.clientVersion = sdkVersion;
        this.platform = "";
        this.appKey = "";
        this.endpoint = "";
        this.sessionId = "";
        this.deviceId = "";
        this.deviceModel = "";
        this.osVersion = "";
        this.logLevel = 0;
        this.netType = 0;
        this.reportLevel = 0;
        this.platform = "android_native";
    }

    /**
     * Clears the reference without taking the lock; callers that still hold the old instance keep
     * using it and do not see settings made on the new one.
     */
    public static void release()
    {
        instance = null;
    }

    /**
     * The outer check avoids locking once an instance exists, and the inner check stops two racing
     * threads from each building one; both paths return the same field.
     */
    public static SdkConfig getInstance()
    {
        if (instance == null) {
            synchronized (SdkConfig.class) {
                if (instance == null) {
                    instance = new SdkConfig();
                }
            }

            return instance;
        }
         return instance;
    }

    /**
     * Changes only the static value; an existing instance keeps its clientVersion until release
     * and getInstance create a new one.
     */
    public static void resetSdkVersion()
    {
        sdkVersion = defaultSdkVersion;
    }

    public void setLogLevel(int logLevel)
    {
        this.logLevel = logLevel;
    }

    public void setNetType(int netType)
    {
        this.netType = netType;
    }

    public void setReportLevel(int reportLevel)
    {
        this.reportLevel = reportLevel;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    public void setDeviceModel(String deviceModel)
    {
        this.deviceModel = deviceModel;
    }

    public void setOsVersion(String osVersion)
    {
        this.osVersion = osVersion;
    }

    public void setEndpoint(String endpoint)
    {
        this.endpoint = endpoint;
    }

    public void setAppKey(String appKey)
    {
        this.appKey = appKey;
    }

    public void setPlatform(String platform)
    {
        this.platform = platform;
    }

    public String getPlatform()
    {
        return this.platform;
    }

    public String getEndpoint()
    {
        return this.endpoint;
    }

    public String getDeviceId()
    {
        return this.deviceId;
    }

    public String getSessionId()
    {
        return this.sessionId;
    }

    public String getDeviceModel()
    {
        return this.deviceModel;
    }

    public String getOsVersion()
    {
        return this.osVersion;
    }

    public int getLogLevel()
    {
        return this.logLevel;
    }

    public int getNetType()
    {
        return this.netType;
    }

    public int getReportLevel()
    {
        return this.reportLevel;
    }

    public String getClientVersion()
    {
        return this.clientVersion;
    }

    /**
     * Replaces, for this instance only, the value copied from sdkVersion.
     */
    public void setClientVersion(String clientVersion)
    {
        this.clientVersion = clientVersion;
    }

    public String getAppKey() {
        return this.appKey;
    }
}
