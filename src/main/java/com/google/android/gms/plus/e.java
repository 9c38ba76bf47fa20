/*
 * Implements the common.api.c interface that Plus builds its API from, turning client settings and
 * options into a k instance. A null options value is replaced by a fresh f before its b list is
 * read. The generic overload casts its options and delegates to the typed method.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.internal.gy;
import com.google.android.gms.plus.internal.PlusCommonExtras;

final class e implements com.google.android.gms.common.api.c {
   public com.google.android.gms.plus.internal.k a(Context context, Looper looper, gy settings, f options, com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks connectedListener, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener failedListener) {
      // Replaced so that reading options.b below does not fail when the caller passes no options.
      if (options == null) {
         options = new f();
      }

      // Copies the list in options.b into a String array and passes the app's package name in two
      // positions, with an empty array, a null value and a new PlusCommonExtras.
      com.google.android.gms.plus.internal.h sessionParams = new com.google.android.gms.plus.internal.h(settings.a(), settings.c(), (String[])options.b.toArray(new String[0]), new String[0], context.getPackageName(), context.getPackageName(), null, new PlusCommonExtras());
      return new com.google.android.gms.plus.internal.k(context, looper, connectedListener, failedListener, sessionParams);
   }

   @Override
   public int a() {
      return 2;
   }

   @Override
   public com.google.android.gms.common.api.b a(Context context, Looper looper, gy settings, Object options, com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks connectedListener, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener failedListener) {
      // Any options object that is not an f throws ClassCastException here.
      return this.a(context, looper, settings, (f)options, connectedListener, failedListener);
   }
}
