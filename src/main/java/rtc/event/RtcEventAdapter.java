/*
 * Supplies an empty body for every RtcEventListener callback, so a listener can extend this class
 * and override only the events it needs. Every method here does nothing, including the error,
 * warning, kickoff and disconnect callbacks. Any event that is not overridden is therefore dropped
 * without effect. The class holds no fields and keeps no state.
 */
package rtc.event;

import app.stream.StreamInfo;
import app.stream.StreamStats;

/**
 * RTC事件回调的适配器
 */
public class RtcEventAdapter implements RtcEventListener {

    /**
     * Stream add and delete results arrive as an int code plus a room id, and the default ignores
     * both.
     */
    @Override
    public void onAddStreams(int code, String roomId) {

    }

    @Override
    public void onDelStreams(int code, String roomId) {

    }

    @Override
    public void onPeerLostConnection(int code, StreamInfo streamInfo) {

    }

    @Override
    public void onJoinRoomResult(int state, String userId, String roomId, String msg) {

    }

    @Override
    public void onLeaveRoomResult(int state, String userId, String roomId) {

    }

    @Override
    public void onRejoiningRoom(String roomId) {

    }

    @Override
    public void onRejoinRoomResult(String roomId) {

    }

    @Override
    public void onRemoteUserLeave(String roomId, int uid) {

    }

    @Override
    public void onRemoteUserJoin(String roomId) {

    }

    @Override
    public void onLocalPublish(int state, String roomId, StreamInfo streamInfo) {

    }

    @Override
    public void onRemotePublish(StreamInfo streamInfo) {

    }

    @Override
    public void onLocalUnPublish(int state, String roomId, StreamInfo streamInfo) {

    }

    @Override
    public void onLocalUnPublishOnly(int state, String roomId, StreamInfo streamInfo) {

    }

    @Override
    public void onRemoteUnPublish(StreamInfo streamInfo) {

    }

    @Override
    public void onSubscribeResult(int state, String roomId, StreamInfo streamInfo) {

    }

    @Override
    public void onUnSubscribeResult(int state, String roomId, StreamInfo streamInfo) {

    }

    /**
     * Warnings and errors arrive only as integer codes, and the defaults swallow them, so a
     * subclass that must react has to override these two.
     */
    @Override
    public void onWarning(int warning) {

    }

    @Override
    public void onError(int error) {

    }

    @Override
    public void onLocalAudioLevel(int level) {

    }

    /**
     * track and enable come as ints rather than booleans, with isFirst passed beside them, and the
     * default discards all four.
     */
    @Override
    public void onRemoteTrackNotify(String userId, int track, int enable, boolean isFirst) {

    }


    @Override
    public void onMessageNotify(int type, String data) {

    }

    @Override
    public void onKickoff(int reason) {

    }

    @Override
    public void onRemoteAudioLevel(String userId, int level) {

    }

    @Override
    public void onServerBroadcastMessage(String roomId, String msg) {

    }

    /**
     * This callback takes the most parameters of any here, including an array of user ids, and the
     * default reads none of them, so nothing checks userIds for null or empty.
     */
    @Override
    public void onRelayStatusNotify(int type, int tag, String roomId, String relayId, String publishUrl,
                                    String msg, String[] userIds) {

    }


    @Override
    public void onRecordStart(int state, String url) {

    }

    @Override
    public void onRecordStop(int state) {

    }

    @Override
    public void onRecordStatusNotify(int state, int opt, String roomId, String userId, String url,
                                     String stats, String reason) {

    }

    @Override
    public void onLocalStreamMuteRsp(int opt, String roomId, int subOpt, int state, boolean mute) {

    }

    @Override
    public void onRemoteStreamMuteRsp(int opt, String roomId, String userId, int subOpt, int state,
                                      boolean mute) {

    }

    @Override
    public void onAudioFileFinish() {

    }

    /**
     * Here the leading int is named i and code is a String, unlike the int code used by
     * onAddStreams, so overrides must keep this order.
     */
    @Override
    public void onQueryMix(int i, String code, int confId, String bussyId, String url) {
        //查询合流情况

    }

    @Override
    public void onLogOffNotify(int type, String roomId) {
//通知下线；type，下线方式；roomId,房间号
    }

    @Override
    public void onLogOffUsers(int type, String userId) {
//离线通知；type：类型；userID：用户id
    }

    @Override
    public void onAudioDeviceChanged(int type) {

    }

    /**
     * rx, tx and lossRate arrive as plain ints for one user at a time, and the default records
     * nothing.
     */
    @Override
    public void onNetWorkQuality(String userId, int rx, int tx, int lossRate) {

    }

    /**
     * Remote receive stats and local send stats come as StreamStats objects, and neither is stored
     * here.
     */
    @Override
    public void onRemoteRTCStatus(StreamStats stats) {

    }

    @Override
    public void onSendRTCStatus(StreamStats stats) {

    }

    /**
     * No arguments are passed, so an override cannot tell from this call alone which room was
     * affected.
     */
    @Override
    public void onServerDisconnect() {

    }
}
