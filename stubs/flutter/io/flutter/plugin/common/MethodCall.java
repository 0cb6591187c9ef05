package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's embedding API, for running the plug-in here: a call of a named method
 * with its arguments, as a method channel carries it.
 */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    /**
     * Unlike Flutter's, this stub has no argument(key) or arguments() helpers.
     */
    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
