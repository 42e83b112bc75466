// Stand-in for the Flutter engine's FlutterFragmentActivity (io.flutter.embedding.android): a FragmentActivity
// that takes an engine (the cached one named by "cached_engine_id", else a new one), keeps the initial route of
// its Intent and adds a FlutterFragment, as the engine's activity does. No Dart program runs.
package io.flutter.embedding.android;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import androidx.fragment.app.FragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

public class FlutterFragmentActivity extends FragmentActivity {
    private static final String TAG_FLUTTER_FRAGMENT = "flutter_fragment";
    private FlutterEngine flutterEngine;
    private boolean engineOwned;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String cachedId = getIntent() == null ? null
                : getIntent().getStringExtra(FlutterActivityLaunchConfigs.EXTRA_CACHED_ENGINE_ID);
        if (cachedId != null) {
            flutterEngine = FlutterEngineCache.getInstance().get(cachedId);
        }
        // A cached-engine id that names no engine in the cache falls back to a new, owned engine
        // here. Flutter's embedding throws an IllegalStateException in that case instead.
        if (flutterEngine == null) {
            flutterEngine = new FlutterEngine(this);
            engineOwned = true;
        }
        String route = getIntent() == null ? null
                : getIntent().getStringExtra(FlutterActivityLaunchConfigs.EXTRA_INITIAL_ROUTE);
        flutterEngine.getNavigationChannelRoute().set(route == null ? "/" : route);
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (getSupportFragmentManager().findFragmentByTag(TAG_FLUTTER_FRAGMENT) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), new FlutterFragment(), TAG_FLUTTER_FRAGMENT)
                    .commitNow();
        }
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        boolean destroyWithActivity = getIntent() != null && getIntent()
                .getBooleanExtra(FlutterActivityLaunchConfigs.EXTRA_DESTROY_ENGINE_WITH_ACTIVITY, false);
        if (flutterEngine != null && (engineOwned || destroyWithActivity)) {
            flutterEngine.destroy();
        }
        flutterEngine = null;
    }
}
