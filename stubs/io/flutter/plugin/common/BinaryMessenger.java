package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's messenger between Dart and the host: channels register their handlers
 * by name.
 */
public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    void setStreamHandler(String channel, EventChannel.StreamHandler handler);
}
