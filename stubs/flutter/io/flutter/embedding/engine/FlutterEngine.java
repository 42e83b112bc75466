// Stand-in for the Flutter engine's FlutterEngine (io.flutter.embedding.engine): holds the engine's messenger
// (DartExecutor), the route it was started with and its plugins; as the engine does, a new engine adds the app's
// generated plugin list (io.flutter.plugins.GeneratedPluginRegistrant). No Dart program runs.
package io.flutter.embedding.engine;

import android.content.Context;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import java.util.concurrent.atomic.AtomicReference;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final AtomicReference<String> initialRoute = new AtomicReference<>("/");
    private final PluginRegistry plugins;
    private boolean destroyed;

    public FlutterEngine(Context context) {
        plugins = new PluginRegistry(context.getApplicationContext(), dartExecutor);
        try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getDeclaredMethod("registerWith", FlutterEngine.class)
                    .invoke(null, this);
        } catch (Exception e) {
            android.util.Log.w("FlutterEngine", "the app's plugins were not registered", e);
        }
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    /** The route the engine's navigation channel was given. */
    public AtomicReference<String> getNavigationChannelRoute() {
        return initialRoute;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        plugins.removeAll();
        destroyed = true;
    }
}
