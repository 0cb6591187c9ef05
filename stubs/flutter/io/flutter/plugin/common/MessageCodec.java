package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's embedding API, for running the plug-in here: the codec type of a
 * platform view factory's creation arguments. The stand-in passes those arguments as objects, so
 * it encodes nothing.
 */
public interface MessageCodec<T> {
}
