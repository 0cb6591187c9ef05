package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's embedding API, for running the plug-in here: the standard codec, named
 * by platform view factories for their creation arguments.
 */
public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
