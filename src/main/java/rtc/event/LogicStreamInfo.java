/*
 * Mutable record of one stream: owner uid, stream id, enable and mute flags, stream type and media
 * type. StreamRegistry files it under its stream id and under uid plus a media-type name, and
 * reads uid and mediaType directly because the fields are package-private.
 */
package rtc.event;

public class LogicStreamInfo {
    String uid = "";
    String streamId = "";
    boolean enableVideo = false;
    boolean enableAudio = false;
    boolean enableData = false;
    boolean muteAudio = false;
    boolean muteVideo = false;
    int streamType = 0;
    /**
     * StreamRegistry's removal methods handle only 1 and 2, clearing the uid keys that end in
     * MEDIA_TYPE_VIDEO and MEDIA_TYPE_SCREEN respectively; any other value, including the default
     * 0, leaves the uid key in place.
     */
    int mediaType = 0;

    /**
     * StreamRegistry.addStream uses this value as a map key when the stream is added, so changing
     * it afterwards leaves the entry under the old id.
     */
    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getStreamId() {
        return this.streamId;
    }

    public boolean isEnableData() {
        return this.enableData;
    }

    public int getMediaType() {
        return this.mediaType;
    }

    public int getStreamType() {
        return this.streamType;
    }

    public boolean isEnableAudio() {
        return this.enableAudio;
    }

    public boolean isEnableVideo() {
        return this.enableVideo;
    }

    public boolean isMuteAudio() {
        return this.muteAudio;
    }

    public boolean isMuteVideo() {
        return this.muteVideo;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getUid() {
        return this.uid;
    }

    public void setEnableData(boolean enableData) {
        this.enableData = enableData;
    }

    public void setEnableAudio(boolean enableAudio) {
        this.enableAudio = enableAudio;
    }

    public void setEnableVideo(boolean enableVideo) {
        this.enableVideo = enableVideo;
    }

    public void setMuteAudio(boolean muteAudio) {
        this.muteAudio = muteAudio;
    }

    public void setMuteVideo(boolean muteVideo) {
        this.muteVideo = muteVideo;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Fields print with m-prefixed labels; for example, uid prints as mUid.
     */
    public String toString() {
        return "LogicStreamInfo{mUid='" + this.uid + "', mStreamId='" + this.streamId + "', mEnableVideo=" + this.enableVideo + ", mEnableAudio=" + this.enableAudio + ", mEnableData=" + this.enableData + ", mMuteAudio=" + this.muteAudio + ", mMuteVideo=" + this.muteVideo + ", mStreamType=" + this.streamType + ", mMediaType=" + this.mediaType + '}';
    }

    public LogicStreamInfo() {
    }
}
