/*
 * A BaseSizedPool subclass whose constructor always passes 10 upward.
 */
package com.google.android.gms.internal.base;

import unnamed.BaseSizedPool;

public final class zam extends BaseSizedPool {
  public zam() {
    super(10);
  }
}
