/*
 * Room settings with one lazily created shared instance and an inner fluent builder. getInstance
 * returns an object made by the no-argument constructor, so its fields keep Java defaults (0,
 * false, null), and nothing in this class changes them later. newBuilder returns a builder seeded
 * with its own defaults, and each build call copies the builder's values into a new RoomOptions
 * through the eleven-argument constructor. The int constants are code groups for push states,
 * roles, codecs, resolutions and audio modes.
 */
package app.stream;

public class RoomOptions {

    /**
     * Push-state codes run without gaps from 3 to 9; nothing in this class checks pushMode against
     * them, so it can hold any int.
     */
    public static final int PUSH_STATE_IDLE = 3;
    public static final int PUSH_STATE_RUNNING = 4;
    public static final int PUSH_STATE_PAUSED = 5;
    public static final int PUSH_STATE_STOPPED = 6;
    public static final int PUSH_STATE_FAILED = 7;
    public static final int PUSH_STATE_RETRYING = 8;
    public static final int PUSH_STATE_DONE = 9;

    /**
     * Shared object returned by getInstance; it stays null until the first call.
     */
    private static RoomOptions instance;
    /**
     * Some codes repeat across groups, for example ROLE_GUEST, CODEC_H265 and RESOLUTION_HIGH are
     * all 3, so a bare int does not show which group it belongs to.
     */
    public static final int ROLE_HOST = 1;
    public static final int ROLE_AUDIENCE = 2;
    public static final int ROLE_GUEST = 3;

    public static final boolean DEFAULT_ENABLED = true;
    public static final boolean DEFAULT_DISABLED = false;
    /**
     * Codec codes start at 0 for none, while the resolution and audio-mode codes start at 1.
     */
    public static final int CODEC_NONE = 0;
    public static final int CODEC_VP8 = 1;
    public static final int CODEC_H264 = 2;
    public static final int CODEC_H265 = 3;
    public static final int RESOLUTION_LOW = 1;
    public static final int RESOLUTION_MEDIUM = 2;
    public static final int RESOLUTION_HIGH = 3;
    public static final int RESOLUTION_ULTRA = 4;
    public static final int AUDIO_MODE_MIX = 1;
    public static final int AUDIO_MODE_SPLIT = 2;
    private int mode;
    private String token;
    private int logLevel;
    private String region;
    private String env;
    private int pushMode;
    private boolean autoSubscribe;
    private int videoProfile;
    private int audioProfile;
    private String userId;
    private int retryCount;

    /**
     * Leaves every field at its Java default (0, false, null), unlike the builder, which starts
     * with non-null strings.
     */
    public RoomOptions(){
    }
    /**
     * The first null check skips the lock once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each constructing one.
     */
    public static RoomOptions getInstance() {
        if (instance == null) {
            synchronized(RoomOptions.class) {
                if (instance == null) {
                    instance = new RoomOptions();
                }
            }
        }
        return instance;
    }

    public boolean isAutoSubscribe() {
        return this.autoSubscribe;
    }

    /**
     * RoomOptionsBuilder is an inner class, so it needs an enclosing RoomOptions. The builder
     * never reads the receiver's fields, and build returns a separate object, so building never
     * changes the shared instance.
     */
    public RoomOptionsBuilder newBuilder(){
        return new RoomOptionsBuilder();
    }

    public String getEnv() {
        return this.env;
    }

    public String getToken() {
        return this.token;
    }

    public int getLogLevel() {
        return this.logLevel;
    }

    public int getMode() {
        return this.mode;
    }

    public String getRegion() {
        return this.region;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public int getPushMode() {
        return this.pushMode;
    }

    public String getUserId() {
        return this.userId;
    }

    public int getAudioProfile() {
        return this.audioProfile;
    }

    public int getVideoProfile() {
        return this.videoProfile;
    }

    /**
     * Parameter order differs from field order, with token last after retryCount; build passes its
     * values in exactly this order.
     */
    public RoomOptions(int mode, int logLevel, String region, String env, int pushMode, boolean autoSubscribe, int videoProfile, int audioProfile, String userId, int retryCount, String token) {
        this.mode = mode;
        this.token = token;
        this.logLevel = logLevel;
        this.region = region;
        this.env = env;
        this.pushMode = pushMode;
        this.autoSubscribe = autoSubscribe;
        this.videoProfile = videoProfile;
        this.audioProfile = audioProfile;
        this.userId = userId;
        this.retryCount = retryCount;
    }

    public class RoomOptionsBuilder {
        private int mode;
        private String token;
        private int logLevel;
        private String region;
        private String env;
        private int pushMode;
        private boolean autoSubscribe;
        private int videoProfile;
        private int audioProfile;
        private String userId;
        private int retryCount;

        /**
         * Defaults are mode 0, logLevel 1, region "cn-bj", env "urtc-test", pushMode 1,
         * autoSubscribe true, both profiles 1, retryCount 1, and an empty token and userId.
         */
        public RoomOptionsBuilder() {
            this.mode = 0;
            this.token = "";
            this.logLevel = 1;
            this.region = "cn-bj";
            this.env = "urtc-test";
            this.pushMode = 1;
            this.autoSubscribe = true;
            this.videoProfile = 1;
            this.audioProfile = 1;
            this.userId = "";
            this.retryCount = 1;
        }

        /**
         * Each setter stores its value unchecked, null included, and returns this so calls can
         * chain.
         */
        public RoomOptionsBuilder setToken(String token) {
            this.token = token;
            return this;
        }

        public RoomOptionsBuilder setRegion(String region) {
            this.region = region;
            return this;
        }

        public RoomOptionsBuilder setEnv(String env) {
            this.env = env;
            return this;
        }

        /**
         * Each call copies the current values into a new object, so the builder can be reused and
         * later setter calls leave earlier results alone. For example, setRegion("a").build()
         * followed by setRegion("b").build() gives two objects, with regions "a" and "b".
         */
        public RoomOptions build() {
            return new RoomOptions(this.mode, this.logLevel, this.region, this.env, this.pushMode, this.autoSubscribe, this.videoProfile, this.audioProfile, this.userId, this.retryCount, this.token);
        }

        public RoomOptionsBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public RoomOptionsBuilder setAutoSubscribe(boolean autoSubscribe) {
            this.autoSubscribe = autoSubscribe;
            return this;
        }

        public RoomOptionsBuilder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public RoomOptionsBuilder setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public RoomOptionsBuilder setPushMode(int pushMode) {
            this.pushMode = pushMode;
            return this;
        }

        public RoomOptionsBuilder setVideoProfile(int videoProfile) {
            this.videoProfile = videoProfile;
            return this;
        }

        public RoomOptionsBuilder setAudioProfile(int audioProfile) {
            this.audioProfile = audioProfile;
            return this;
        }

        public RoomOptionsBuilder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }
    }
}
