/*
 * Completion hook for ClearAllTask. It ignores the reported boolean and dispatches one
 * MessageEvent of type 0x7df whose other arguments are zero or null.
 */
package com.galmeto.meshow.contact.store;

import com.galmeto.meshow.message.BooleanCallback;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;

final class ClearGroupCallback implements BooleanCallback {
    final GroupNotificationStore owner;

    ClearGroupCallback(GroupNotificationStore groupnotificationstore) {
        owner = groupnotificationstore;
    }

    @Override
    public final void onResult(boolean flag) {
        MessageDispatcher.getInstance().dispatch(new MessageEvent(0x7df, 0, 0, null, null, null));
    }
}
