package io.flutter.plugin.platform;

import android.content.Context;
import io.flutter.plugin.common.MessageCodec;

/**
 * Stand-in for Flutter's embedding API, for running the plug-in here: makes the platform view of
 * one view id from its creation arguments. Flutter decodes those with the codec given here; the
 * stand-in hands them over as objects.
 */
public abstract class PlatformViewFactory {
    /**
     * This stub drops the codec; Flutter's factory keeps it for getCreateArgsCodec().
     */
    protected PlatformViewFactory(MessageCodec<Object> createArgsCodec) {
    }

    public abstract PlatformView create(Context context, int viewId, Object args);
}
