package com.google.android.gms.internal.base;

import android.os.Build;

/**
 * Platform checks of the receiver helpers.
 */
public final class zan {
  private zan() {
  }

  /** registerReceiver takes export flags (API 26 and later) */
  public static boolean zaa() {
    return Build.VERSION.SDK_INT >= 26;
  }
}
