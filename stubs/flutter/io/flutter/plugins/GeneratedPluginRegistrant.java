// Stand-in for the plugin registrant that Flutter's build generates for the app (io.flutter.plugins): it adds
// the Flutter plugin packages the app depends on (here the router plugin) to each new engine.
package io.flutter.plugins;

import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    private static final String TAG = "GeneratedPluginRegistrant";

    public static void registerWith(FlutterEngine flutterEngine) {
        try {
            flutterEngine.getPlugins().add(new com.daltezo.plugin.hik_router_plugin.DalteZoPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin hik_router_plugin", e);
        }
    }
}
