package app.ipc;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler that allows you to directly specify the Looper to use for dispatching messages.
 */
public class LooperHandler extends Handler {

  /**
   * Messages are dispatched on the given looper rather than the looper of the creating thread.
   */
  public LooperHandler(Looper looper) {
    super(looper);
  }

  public LooperHandler(Looper looper, Handler.Callback callback) {
    super(looper, callback);
  }
}
