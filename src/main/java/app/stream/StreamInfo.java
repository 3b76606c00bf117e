/*
 * Mutable description of one user's stream: whether it carries video, audio and data, whether
 * video or audio is muted, and an int media type. The fields are package-private, so code in
 * app.stream can set them directly without the setters.
 */
package app.stream;

public class StreamInfo {
    String userId = "";
    boolean hasVideo = false;
    boolean hasAudio = false;
    boolean hasData = false;
    /**
     * Defaults to 1, while LogicStreamInfo's mediaType defaults to 0.
     */
    int mediaType = 1;
    boolean muteVideo;
    boolean muteAudio;
    public int getMediaType() {
        return this.mediaType;
    }

    public String getUserId() {
        return this.userId;
    }

    public boolean isHasAudio() {
        return this.hasAudio;
    }

    public boolean isHasData() {
        return this.hasData;
    }

    public boolean isHasVideo() {
        return this.hasVideo;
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

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public void setMuteAudio(boolean muteAudio) {
        this.muteAudio = muteAudio;
    }

    public void setMuteVideo(boolean muteVideo) {
        this.muteVideo = muteVideo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Labels carry an m prefix and differ in case from the field names; for example, hasVideo
     * prints as mHasvideo.
     */
    public String toString() {
        return "StreamInfo{mUid='" + this.userId + "', mHasvideo=" + this.hasVideo + ", mHasaudio=" + this.hasAudio + ", mHasdata=" + this.hasData + ", mMutevideo=" + this.muteVideo + ", mMuteaudio=" + this.muteAudio + ", mMediatype=" + this.mediaType + '}';
    }

    /**
     * Argument order puts the two mute flags after hasData and mediaType last; all seven fields
     * are set without checks.
     */
    public StreamInfo(String userId, boolean hasVideo, boolean hasAudio, boolean hasData, boolean muteVideo, boolean muteAudio, int mediaType) {
        this.userId = userId;
        this.hasVideo = hasVideo;
        this.hasAudio = hasAudio;
        this.hasData = hasData;
        this.muteVideo = muteVideo;
        this.muteAudio = muteAudio;
        this.mediaType = mediaType;
    }

    /**
     * Keeps the field initializers: an empty userId, mediaType 1 and all flags false.
     */
    public StreamInfo() {
    }
}
