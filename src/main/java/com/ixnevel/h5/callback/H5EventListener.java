/*
 * Receives events that H5 code sends to Java, with one method per event. Most methods carry the
 * event's data as a String. The pause, stop and cancel recording events and the token timeout
 * event carry no data.
 */
package com.ixnevel.h5.callback;

/**
 * des:H5 回调给 JAVA 的事件监听器
 */

public interface H5EventListener {
    void nativeFunChangeColorEvent(String eventResult);

    void nativeFunControlBarEvent(String eventResult);

    void h5EnterVipCenterEvent(String eventResult);

    void homeToExamEvent(String eventResult);

    void homeToExamDetailsEvent(String eventResult);

    void startRecordEvent(String eventResult);

    void pauseRecordEvent();

    void stopRecordEvent();

    void aliPayActionEvent(String eventResult);

    void wxPayActionEvent(String eventResult);

    void cancelRecordEvent();

    void downloadUrlsEvent(String eventResult);

    void tokenOutTimeEvent();

    void playRecordEvent(String eventResult);


    void backToNativeEvent(String eventResult);
}
