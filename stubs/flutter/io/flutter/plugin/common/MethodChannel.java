package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's embedding API, for running the plug-in here: a named channel of method
 * calls over a {@link BinaryMessenger}. Calls invoked on it reach the handler set on the same
 * name at the messenger's other end, and that handler's result comes back to the caller. As in
 * Flutter, a handler that throws answers with the error code "error" and the exception's message.
 */
public class MethodChannel {
    /** The result of a call whose caller wants none. */
    private static final Result NO_RESULT = new Result() {
        @Override
        public void success(Object result) {
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
        }

        @Override
        public void notImplemented() {
        }
    };

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        // The callback can therefore run before invokeMethod returns, while Flutter always answers
        // later.
        messenger.send(name, new MethodCall(method, arguments), callback == null ? NO_RESULT : callback);
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (call, result) -> {
            try {
                handler.onMethodCall(call, result);
            } catch (RuntimeException e) {
                result.error("error", e.getMessage(), null);
            }
        });
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
