/*
 * Mutable snapshot of per-stream counters and video dimensions, identified by a stream id, with
 * unchecked setters. Every numeric field starts at 0 and streamId starts empty.
 */
package app.stream;

public class StreamStats {
    int audioLevel = 0;
    int packetsLost = 0;
    /**
     * bytesSent is an int, so it cannot hold values above Integer.MAX_VALUE.
     */
    int bytesSent = 0;
    int videoWidth = 0;
    String streamId = "";
    int frameRate = 0;
    int videoHeight = 0;

    public int getAudioLevel() {
        return this.audioLevel;
    }

    public int getVideoWidth() {
        return this.videoWidth;
    }

    public int getPacketsLost() {
        return this.packetsLost;
    }

    public int getFrameRate() {
        return this.frameRate;
    }

    public int getBytesSent() {
        return this.bytesSent;
    }

    public int getVideoHeight() {
        return this.videoHeight;
    }

    public String getStreamId() {
        return this.streamId;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setAudioLevel(int audioLevel) {
        this.audioLevel = audioLevel;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setPacketsLost(int packetsLost) {
        this.packetsLost = packetsLost;
    }

    public void setBytesSent(int bytesSent) {
        this.bytesSent = bytesSent;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    /**
     * Sets four fields again to the same zeros their initializers already gave them; streamId,
     * frameRate and videoHeight keep their initializer values.
     */
    public StreamStats() {
        this.audioLevel = 0;
        this.packetsLost = 0;
        this.bytesSent = 0;
        this.videoWidth = 0;
    }
}
