/*
 * Message handler for a name card: a message whose what is 1 scrolls the card's node view to its
 * end, and any other value does nothing.
 */
package com.galmeto.meshow.main;

import android.os.Handler;
import android.os.Message;

final class ActionHandler extends Handler {
    final NameCard nameCard;

    ActionHandler(NameCard nameCard) {
        this.nameCard = nameCard;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1:
                nameCard.nodeView.scrollToEnd();
                break;
        }
    }
}
