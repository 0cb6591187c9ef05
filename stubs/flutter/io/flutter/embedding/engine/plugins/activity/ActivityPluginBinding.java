package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

/**
 * Stand-in for Flutter's embedding API, for running the plug-in here: hands an activity-aware
 * plug-in the host's activity.
 */
public interface ActivityPluginBinding {
    /**
     * This stub offers only the activity; Flutter's binding also takes result, permission and
     * intent listeners.
     */
    Activity getActivity();
}
