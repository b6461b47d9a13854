package io.flutter.embedding.engine.dart;

import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Stand-in for Flutter's Dart executor. It routes each call to the handler set for its channel,
 * and plays Dart's side: invokeMethod answers what the handler's Result was given, listen
 * subscribes a sink to an event channel. As in Flutter, a Result is answered on the main thread
 * only and once (a second answer throws), and an exception thrown by a handler answers an error;
 * one thrown after the answer, which Flutter can only log, reaches the caller here.
 */
public class DartExecutor implements BinaryMessenger {
    /** What a MethodChannel.Result was answered: "success", "error" or "notImplemented". */
    public static final class Reply implements MethodChannel.Result {
        public String kind;
        public Object value;
        public String errorCode;
        public String errorMessage;

        @Override
        public void success(Object result) {
            checkUnanswered();
            kind = "success";
            value = result;
        }

        @Override
        public void error(String code, String message, Object details) {
            checkUnanswered();
            kind = "error";
            errorCode = code;
            errorMessage = message;
            value = details;
        }

        @Override
        public void notImplemented() {
            checkUnanswered();
            kind = "notImplemented";
        }

        private void checkUnanswered() {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new IllegalStateException("Methods marked with @UiThread must be executed on the main thread. Current thread: "
                        + Thread.currentThread().getName());
            }
            if (kind != null) {
                throw new IllegalStateException("Reply already submitted");
            }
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
            try {
                handler.onMethodCall(new MethodCall(method, arguments), reply);
            } catch (RuntimeException e) {
                if (reply.kind != null) throw e;
                reply.error("error", e.getMessage(), null);
            }
        }
        return reply;
    }

    public void listen(String channel, EventChannel.EventSink sink) {
        streamHandlers.get(channel).onListen(null, sink);
    }
}
