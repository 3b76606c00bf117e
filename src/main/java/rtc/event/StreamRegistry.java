/*
 * Room-level index of users and streams, plus a room id and a version number. addStream and
 * addUser fill the maps, and the removal methods keep streams and the uid-based index in step.
 * removeStreamEntry also drops a user once neither its video key nor its screen key remains. reset
 * empties all three maps and the room id but leaves roomVersion as it was.
 */
package rtc.event;

import app.media.common.MediaTypeNames;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds three maps. users is keyed by user id. streams is keyed by stream id. streamIds maps uid
 * plus a media type name to a stream id. The removal methods below build that second key from
 * literal suffixes, so they match entries from addStream only when MediaTypeNames.nameOf returns
 * those same strings.
 */
public class StreamRegistry {
    /**
     * Changed only through setRoomVersion; reset does not clear it.
     */
    private int roomVersion = 0;
    private String roomId = "";
    private Map<String, UserInfo> users = new HashMap<>();
    private Map<String, LogicStreamInfo> streams = new HashMap<>();
    private Map<String, String> streamIds = new HashMap<>();

    public StreamRegistry() {
    }

    /**
     * Null input is ignored. A later stream with the same stream id, or with the same uid and
     * media type, replaces the earlier map value. For example, uid "u1" with mediaType 1 stores
     * its streamId under "u1" + MediaTypeNames.nameOf(1).
     */
    public void addStream(LogicStreamInfo logicStreamInfo) {
        if (logicStreamInfo != null) {
            this.streams.put(logicStreamInfo.getStreamId(), logicStreamInfo);
            this.streamIds.put(logicStreamInfo.getUid() + MediaTypeNames.nameOf(logicStreamInfo.getMediaType()), logicStreamInfo.getStreamId());
        }

    }

    /**
     * Null is ignored, and a later user with the same id replaces the earlier one. A null userId
     * is stored under the null key, which HashMap allows.
     */
    public void addUser(UserInfo userInfo) {
        if (userInfo != null) {
            this.users.put(userInfo.getUserId(), userInfo);
        }

    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public UserInfo getUser(String name) {
        return this.users.get(name);
    }

    public void removeUser(String name) {
        this.users.remove(name);
    }

    public LogicStreamInfo getStream(String streamId) {
        return this.streams.get(streamId);
    }

    /**
     * Removes the stream only from streams; its uid-based index entry stays until it is removed by
     * key.
     */
    public LogicStreamInfo removeStream(String streamId) {
        return this.streams.remove(streamId);
    }

    public String getStreamIdByKey(String key) {
        return this.streamIds.get(key);
    }

    public void removeStreamIdByKey(String key) {
        this.streamIds.remove(key);
    }

    /**
     * Removes the user with this id and its video and screen streams. Nothing happens if no user
     * was registered under the id.
     */
    public void removeUserAndStreams(String name) {
        UserInfo user = this.users.remove(name);
        if (user != null) {
            String _videoKey = name + "MEDIA_TYPE_VIDEO";
            // If no video key was stored, the id is null, and streams.remove(null) removes only a
            // stream stored under a null id.
            String _vstreamid = this.streamIds.remove(_videoKey);
            this.streams.remove(_vstreamid);
            String _screenKey = name + "MEDIA_TYPE_SCREEN";
            String _sstreamid = this.streamIds.remove(_screenKey);
            this.streams.remove(_sstreamid);
        }

    }

    /**
     * Removes the stream and its uid key, and also removes the user once the other kind has no key
     * left. For example, if "u1" has both video and screen, removing the video stream keeps "u1",
     * and removing the screen stream next removes "u1". Media types other than 1 and 2 clear only
     * the streams entry.
     */
    public void removeStreamEntry(String streamId) {
        LogicStreamInfo stream = this.removeStream(streamId);
        if (stream != null) {
            String name = stream.uid;
            int mediaType = stream.mediaType;
            if (mediaType == 1) {
                this.streamIds.remove(name + "MEDIA_TYPE_VIDEO");
                if (!this.streamIds.containsKey(name + "MEDIA_TYPE_SCREEN")) {
                    this.users.remove(name);
                }
            } else if (mediaType == 2) {
                this.streamIds.remove(name + "MEDIA_TYPE_SCREEN");
                if (!this.streamIds.containsKey(name + "MEDIA_TYPE_VIDEO")) {
                    this.users.remove(name);
                }
            }
        }

    }

    /**
     * Does the same index cleanup as removeStreamEntry but never removes the user.
     */
    public void clearStreamEntry(String streamId) {
        LogicStreamInfo stream = this.removeStream(streamId);
        if (stream != null) {
            String name = stream.uid;
            int mediaType = stream.mediaType;
            if (mediaType == 1) {
                this.streamIds.remove(name + "MEDIA_TYPE_VIDEO");
            } else if (mediaType == 2) {
                this.streamIds.remove(name + "MEDIA_TYPE_SCREEN");
            }
        }

    }

    public String getRoomId() {
        return this.roomId;
    }

    /**
     * Returns the live map, so changes made through it alter the registry directly.
     */
    public Map<String, UserInfo> getUsers() {
        return this.users;
    }

    public Map<String, LogicStreamInfo> getStreams() {
        return this.streams;
    }

    public void reset() {
        this.roomId = "";
        this.users.clear();
        this.streams.clear();
        this.streamIds.clear();
    }

    public int getRoomVersion() {
        return this.roomVersion;
    }

    public void setRoomVersion(int roomVersion) {
        this.roomVersion = roomVersion;
    }
}
