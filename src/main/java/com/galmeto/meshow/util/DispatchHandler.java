/*
 * Delivers events queued by MessageDispatcher to its registered listeners on this handler's
 * thread. Only messages with what == 1 are handled. Delivery holds the dispatcher's lock and walks
 * a copy of the listener map, so a listener can unregister during delivery without breaking the
 * iteration. Entries removed meanwhile, and entries holding null, are skipped.
 */
package com.galmeto.meshow.util;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

final class DispatchHandler extends Handler {
    final MessageDispatcher dispatcher;

    DispatchHandler(MessageDispatcher dispatcher) {
        // The no-argument Handler binds to the Looper of the constructing thread, which is the
        // thread that first calls MessageDispatcher.getInstance.
        super();
        this.dispatcher = dispatcher;
    }

    @Override
    public final void dispatchMessage (Message message) {
        if (message == null || dispatcher.lock == null || dispatcher.listeners == null) {
            return;
        }

        if (message.what == 1) {
            synchronized (dispatcher.lock) {
                if (!dispatcher.listeners.isEmpty()) {
                    for (Map.Entry<String, ResultListener> entry : (Set<Map.Entry>) new HashMap(dispatcher.listeners).entrySet()) {
                        // The containsKey check skips listeners that an earlier listener in this
                        // same pass unregistered; synchronized is reentrant, so such calls do not
                        // block.
                        if (entry.getValue() != null && dispatcher.listeners.containsKey(entry.getKey())) {
                            entry.getValue().onResult((MessageEvent) message.obj);
                        }
                    }
                }
            }
        }
    }
}
