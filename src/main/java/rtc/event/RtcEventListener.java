/*
 * Declares the callbacks an implementer receives during a real-time communication session. They
 * cover joining, leaving and rejoining rooms, remote users coming and going, publishing,
 * unpublishing and subscribing streams, recording and relay status, mute replies, audio levels,
 * network quality, per-stream statistics and server disconnects. Each result arrives as an int
 * state or code plus the room id, user id or StreamInfo it concerns. The interface fixes no order
 * between the calls and keeps no state.
 */
package rtc.event;

import app.stream.StreamInfo;
import app.stream.StreamStats;

/**
 * RTC事件回调: the room, stream, record and status events that RtcEventAdapter answers.
 */
public interface RtcEventListener {
    void onAddStreams(int code, String roomId);
    void onDelStreams(int code, String roomId);
    void onPeerLostConnection(int code, StreamInfo streamInfo);
    void onJoinRoomResult(int state, String userId, String roomId, String msg);
    void onLeaveRoomResult(int state, String userId, String roomId);
    void onRejoiningRoom(String roomId);
    void onRejoinRoomResult(String roomId);
    /**
     * The leaving user comes as an int uid, while the other user events here pass a String userId.
     */
    void onRemoteUserLeave(String roomId, int uid);
    void onRemoteUserJoin(String roomId);
    void onLocalPublish(int state, String roomId, StreamInfo streamInfo);
    void onRemotePublish(StreamInfo streamInfo);
    void onLocalUnPublish(int state, String roomId, StreamInfo streamInfo);
    /**
     * Takes the same arguments as onLocalUnPublish but is a separate callback, so an implementer
     * must handle both.
     */
    void onLocalUnPublishOnly(int state, String roomId, StreamInfo streamInfo);
    void onRemoteUnPublish(StreamInfo streamInfo);
    void onSubscribeResult(int state, String roomId, StreamInfo streamInfo);
    void onUnSubscribeResult(int state, String roomId, StreamInfo streamInfo);
    void onWarning(int warning);
    void onError(int error);
    void onLocalAudioLevel(int level);
    void onRemoteTrackNotify(String userId, int track, int enable, boolean isFirst);
    void onMessageNotify(int type, String data);
    void onKickoff(int reason);
    void onRemoteAudioLevel(String userId, int level);
    void onServerBroadcastMessage(String roomId, String msg);
    /**
     * Carries the whole array of user ids in the relay along with its publish URL and status
     * message.
     */
    void onRelayStatusNotify(int type, int tag, String roomId, String relayId, String publishUrl, String msg, String[] userIds);
    void onRecordStart(int state, String url);
    void onRecordStop(int state);
    void onRecordStatusNotify(int state, int opt, String roomId, String userId, String url, String stats, String reason);
    void onLocalStreamMuteRsp(int opt, String roomId, int subOpt, int state, boolean mute);
    void onRemoteStreamMuteRsp(int opt, String roomId, String userId, int subOpt, int state, boolean mute);
    void onAudioFileFinish();
    void onQueryMix(int i, String code, int confId, String bussyId, String url);
    void onLogOffNotify(int type, String roomId);
    void onLogOffUsers(int type, String userId);
    void onAudioDeviceChanged(int type);
    void onNetWorkQuality(String userId, int rx, int tx, int lossRate);
    /**
     * Receive and send statistics share the StreamStats type; only the method called tells the
     * direction.
     */
    void onRemoteRTCStatus(StreamStats stats);
    void onSendRTCStatus(StreamStats stats);
    void onServerDisconnect();
}
