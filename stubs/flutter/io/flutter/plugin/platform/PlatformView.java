package io.flutter.plugin.platform;

import android.view.View;

/**
 * Stand-in for Flutter's embedding API, for running the plug-in here: an Android view that a
 * Flutter app embeds, with the hooks Flutter calls on it (by default they do nothing).
 */
public interface PlatformView {
    View getView();

    void dispose();

    default void onFlutterViewAttached(View flutterView) {
    }

    default void onInputConnectionLocked() {
    }

    /**
     * Flutter's interface also has onFlutterViewDetached, which this stub lacks.
     */
    default void onInputConnectionUnlocked() {
    }
}
