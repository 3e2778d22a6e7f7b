package app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on BackgroundDispatcher's thread: hands each message's payload and callback id to the
 * callback registered for that id's group of a hundred.
 */
public class DispatchHandler extends Handler {

    public DispatchHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        BackgroundDispatcher.ResultCallback callback;
        synchronized (BackgroundDispatcher.class) {
            if (BackgroundDispatcher.callbacks == null) {
                return;
            }
            callback = BackgroundDispatcher.callbacks.get(msg.arg1 / 100);
        }
        if (callback != null) {
            callback.onResult(msg.obj, msg.arg1);
        }
    }
}
