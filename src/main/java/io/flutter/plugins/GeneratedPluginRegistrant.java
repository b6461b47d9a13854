package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

/** Registers the app's Flutter plug-ins with the engine. */
public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new payment.ui.PaymentPlugin());
    }
}
