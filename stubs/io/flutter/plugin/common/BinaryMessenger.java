package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter engine's messenger, carrying method calls without a codec (see
 * io.flutter.view.FlutterView).
 */
public interface BinaryMessenger {

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    void send(String channel, MethodCall call);
}
