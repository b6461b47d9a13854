package io.flutter.embedding.engine.dart;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Stand-in for Flutter's Dart executor. It routes each call to the handler set for its channel,
 * and plays Dart's side: invokeMethod answers what the handler's Result was given, listen
 * subscribes a sink to an event channel.
 */
public class DartExecutor implements BinaryMessenger {
    /** What a MethodChannel.Result was answered: "success", "error" or "notImplemented". */
    public static final class Reply implements MethodChannel.Result {
        public String kind;
        public Object value;
        public String errorCode;
        public String errorMessage;

        @Override
        public synchronized void success(Object result) {
            kind = "success";
            value = result;
            notifyAll();
        }

        @Override
        public synchronized void error(String code, String message, Object details) {
            kind = "error";
            errorCode = code;
            errorMessage = message;
            value = details;
            notifyAll();
        }

        @Override
        public synchronized void notImplemented() {
            kind = "notImplemented";
            notifyAll();
        }

        /** Waits up to the given time for the first answer. */
        public synchronized Reply await(long millis) throws InterruptedException {
            long end = System.currentTimeMillis() + millis;
            while (kind == null && System.currentTimeMillis() < end) {
                wait(Math.max(1, end - System.currentTimeMillis()));
            }
            return this;
        }

        @Override
        public String toString() {
            return kind + (errorCode != null ? " " + errorCode + " " + errorMessage : "") + " " + value;
        }
    }

    private final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new HashMap<>();
    private final Map<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();

    public DartExecutor getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        methodHandlers.put(channel, handler);
    }

    @Override
    public void setStreamHandler(String channel, EventChannel.StreamHandler handler) {
        streamHandlers.put(channel, handler);
    }

    public Reply invokeMethod(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = methodHandlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        }
        return reply;
    }

    public void listen(String channel, EventChannel.EventSink sink) {
        streamHandlers.get(channel).onListen(null, sink);
    }
}
