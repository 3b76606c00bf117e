package io.flutter.plugin.common;

/** Stand-in for Flutter's event channel: only the sink type that the app implements. */
public final class EventChannel {

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }
}
