/*
 * Registers a receiver, passing flag 2 or 0 through the flags overload when zan.zaa() holds, else
 * the plain overload.
 */
package com.google.android.gms.internal.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import unnamed.ContextHelper;

public final class zao extends ContextHelper {
  @Deprecated
  public static Intent zaa(Context context, BroadcastReceiver receiver, IntentFilter filter) {
    if (zan.zaa()) {
      boolean exported = true;
      // A second zan.zaa() call decides the flag; a false result here gives 0.
      if (!zan.zaa()) {
        exported = false;
      }
      return context.registerReceiver(receiver, filter, exported ? 2 : 0);
    } else {
      return context.registerReceiver(receiver, filter);
    }
  }
}
