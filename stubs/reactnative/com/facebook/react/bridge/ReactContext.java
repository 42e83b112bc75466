// Stand-in for React Native's ReactContext (com.facebook.react.bridge): the context of a running React
// instance. The host screen reports the activity it shows through onHostResume/onHostDestroy; no JavaScript
// engine runs in this build.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import java.lang.ref.WeakReference;

public class ReactContext extends ContextWrapper {
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public ReactContext(Context base) {
        super(base);
    }

    public void onHostResume(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void onHostDestroy() {
        currentActivity = new WeakReference<>(null);
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }
}
