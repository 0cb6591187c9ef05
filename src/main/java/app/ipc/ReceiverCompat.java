/*
 * Registers a broadcast receiver on the given context, picking the registerReceiver overload by
 * platform version, and returns whatever that call returns.
 */
package app.ipc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.util.PlatformVersion;

public final class ReceiverCompat extends ContextCompat {

  /** Registers a receiver, passing the exported flag where the platform supports it. */
  @Deprecated
  public static Intent registerReceiverCompat(
      Context context, BroadcastReceiver receiver, IntentFilter filter) {
    // On Android 13 and later the ternary below always yields RECEIVER_EXPORTED, because this
    // branch has already passed the same version check; earlier versions take the flagless
    // overload further down.
    if (PlatformVersion.isAtLeastT()) {
      return context.registerReceiver(
          receiver,
          filter,
          true != PlatformVersion.isAtLeastT()
              ? 0
              : Context.RECEIVER_EXPORTED);
    }

    return context.registerReceiver(receiver, filter);
  }
}
