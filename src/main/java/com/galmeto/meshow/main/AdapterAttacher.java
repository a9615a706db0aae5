/*
 * Runnable that, only while the XMPP session reports a login, binds the group adapter to the
 * member list and then requests the user's joined groups with the card as callback.
 */
package com.galmeto.meshow.main;

import com.galmeto.meshow.im.XmppManager;

final class AdapterAttacher implements Runnable {
    final NameCard nameCard;

    AdapterAttacher(NameCard nameCard) {
        this.nameCard = nameCard;
    }

    @Override
    public final void run() {
        if (XmppManager.getInstance().isLogined()) {
            nameCard.memberView.setAdapter(nameCard.groupAdapter);
            XmppManager.getInstance().getGroupManager()
                    .getUserJoinedGroups(nameCard.userId, nameCard);
        }
    }
}
