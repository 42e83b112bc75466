// Stand-in for the Flutter engine's FlutterEngine (io.flutter.embedding.engine): holds the engine's messenger
// (DartExecutor) and the route it was started with. No Dart program runs.
package io.flutter.embedding.engine;

import android.content.Context;
import io.flutter.embedding.engine.dart.DartExecutor;
import java.util.concurrent.atomic.AtomicReference;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final AtomicReference<String> initialRoute = new AtomicReference<>("/");
    private boolean destroyed;

    public FlutterEngine(Context context) {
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
        destroyed = true;
    }
}
