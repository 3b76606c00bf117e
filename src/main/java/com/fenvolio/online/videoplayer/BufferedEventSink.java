/*
 * Buffers Flutter event-channel events until a downstream sink is attached, then replays them in
 * arrival order. Each incoming call enqueues the event and at once tries to flush, so once a
 * downstream is present events pass straight through. endOfStream closes the sink, and events that
 * arrive after it are dropped.
 */
package com.fenvolio.online.videoplayer;

import io.flutter.plugin.common.EventChannel;

import java.util.ArrayList;

/** 缓冲event，直到设置了下游的EventSink再依次发送
  * */
final class BufferedEventSink implements EventChannel.EventSink {

    private EventChannel.EventSink downstream;
    private ArrayList<Object> pending = new ArrayList<>();
    private boolean closed = false;

    private void enqueue(Object event){
        // Once closed, later success and error calls are dropped without notice.
        if (closed) return;

        pending.add(event);
    }

    private void flush(){
        if (downstream == null) return;

        for(Object object: pending) {
            // The marker classes decide which downstream method is called; any other object goes
            // to success.
            if(object instanceof EndOfStreamEvent) {
                downstream.endOfStream();
            } else if (object instanceof ErrorEvent) {
                ErrorEvent errorEvent = (ErrorEvent)object;
                downstream.error(errorEvent.code, errorEvent.message, errorEvent.details);
            } else {
                downstream.success(object);
            }
        }
        // Cleared only after a full replay, so while the downstream is null every event stays
        // queued.
        pending.clear();
    }

    public void setDownstream(EventChannel.EventSink eventSink) {
        downstream = eventSink;
        flush();
    }

    @Override
    public void endOfStream() {
        enqueue(new EndOfStreamEvent());
        flush();
        // closed is set only after the flush, so the end marker itself still gets queued. For
        // example, with no downstream yet, two successes and an end stay pending and are all
        // replayed when setDownstream is called.
        closed = true;
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        enqueue(new ErrorEvent(errorCode, errorMessage, errorDetails));
        flush();
    }

    @Override
    public void success(Object event) {
        enqueue(event);
        flush();
    }

    private static class EndOfStreamEvent {

    }

    private static class ErrorEvent {
        String code;
        String message;
        Object details;

        ErrorEvent(String code, String message, Object details) {
            this.code = code;
            this.message = message;
            this.details = details;
        }
    }
}
