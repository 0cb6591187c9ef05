package io.flutter.embedding.engine.plugins.activity;

/**
 * Stand-in for Flutter's embedding API, for running the plug-in here: a plug-in that the host
 * tells when its activity comes and goes.
 */
public interface ActivityAware {
    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
