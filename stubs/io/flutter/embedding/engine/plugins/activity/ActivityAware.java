package io.flutter.embedding.engine.plugins.activity;

/** Stand-in for Flutter's interface of plug-ins that use the host activity. */
public interface ActivityAware {
    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
