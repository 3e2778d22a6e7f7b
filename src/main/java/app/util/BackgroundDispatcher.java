/*
 * Posts work to a single HandlerThread started on first use and shared through static fields, and
 * keeps one ResultCallback per group of a hundred callback ids; dispatchNow is the zero-delay form
 * of dispatch with code 0x0100.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.HashMap;

public class BackgroundDispatcher {
  public interface ResultCallback {
    void onResult(Object data, int serial);
  }

  public static HashMap<Integer, ResultCallback> callbacks;
  public static HandlerThread thread;
  public static Handler handler;

  // dispatch task to background handler
  //
  // what: message code
  // callbackId: callback id, callbacks are registered per callbackId / 100
  // argv: message payload
  // delay: in millisecond
  public static void dispatch(Context ctx, int what, int callbackId, ResultCallback callback, Object argv,
      long delay) {
    if (ctx == null || callback == null)
      return;

    // register callback handler
    synchronized (BackgroundDispatcher.class) {
      if (callbacks == null) {
        callbacks = new HashMap<Integer, ResultCallback>();
      }

      // Integer division groups ids by hundreds: 12345 and 12399 both map to key 123, and only the
      // first callback stored for a key is kept.
      Integer cbid = callbackId / 100;
      if (!callbacks.containsKey(cbid)) {
        callbacks.put(cbid, callback);
      }
    }

    // check background thread
    if (thread == null || handler == null) {
      // The thread is rechecked under the class lock so that concurrent first calls start one
      // thread; the handler is created only together with a new thread.
      synchronized (BackgroundDispatcher.class) {
        try {
          if (thread == null) {
            thread = new HandlerThread("yumao_ccg");
            thread.start();

            if (handler == null) {
              handler = new DispatchHandler(thread.getLooper());
            }
          }
        } catch (Throwable ignored) {
        }
      }
    }

    // dispatch
    try {
      // If startup threw, handler is still null and the message is dropped silently.
      if (handler != null) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        // arg1 keeps the undivided id, so the receiver can still tell 12345 from 12399.
        msg.arg1 = callbackId;
        msg.obj = argv;
        handler.sendMessageDelayed(msg, delay);
      }
    } catch (Throwable ignored) {
    }
  }

  // dispatch task to background handler immediately with message code 0x0100
  //
  // callbackId: callback id
  // argv: message payload
  public static void dispatchNow(Context ctx, int callbackId, BackgroundDispatcher.ResultCallback callback, Object argv) {
    dispatch(ctx, 0x0100, callbackId, callback, argv, 0);
  }
}
