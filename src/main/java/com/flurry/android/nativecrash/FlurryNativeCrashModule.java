/*
 * Makes the streaming native-crash implementation available as a FlurryModule, adding no
 * behaviour.
 */
package com.flurry.android.nativecrash;

import com.flurry.android.nativecrash.internal.FlurryNativeCrashModuleStreamingImpl;

import unnamed.FlurryModule;

public class FlurryNativeCrashModule extends FlurryNativeCrashModuleStreamingImpl implements FlurryModule {
}
