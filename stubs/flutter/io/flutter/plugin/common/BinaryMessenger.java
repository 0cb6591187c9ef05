package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Flutter's embedding API, for running the plug-in here: the messenger that carries
 * channel messages between the platform side and Dart. Flutter encodes each message into bytes
 * and hands it to the Dart isolate; here both sides live in this JVM and a message is a
 * {@link MethodCall} handed over as it is, so whoever plays Dart passes the values
 * StandardMessageCodec would deliver (Integer for an int that fits 32 bits, else Long; Double,
 * String, Boolean, ArrayList, HashMap). A messenger is one end of a pair: the one handed to
 * plugins, and {@link #getOtherEnd()}, on which a host plays Dart. Each end keeps its handlers by
 * channel name and sends to the handler the other end keeps under that name.
 */
public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final BinaryMessenger otherEnd;

    /** Makes a pair of ends: this one and {@link #getOtherEnd()}. */
    public BinaryMessenger() {
        otherEnd = new BinaryMessenger(this);
    }

    private BinaryMessenger(BinaryMessenger otherEnd) {
        this.otherEnd = otherEnd;
    }

    public BinaryMessenger getOtherEnd() {
        return otherEnd;
    }

    /** Hands the call to the other end's handler for the channel; without one it is not implemented. */
    void send(String channel, MethodCall call, MethodChannel.Result reply) {
        MethodChannel.MethodCallHandler handler = otherEnd.handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            // Unlike Flutter, which queues the message for the Dart isolate, this stub runs the
            // handler on the sending thread before send returns.
            handler.onMethodCall(call, reply);
        }
    }

    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }
}
