/*
 * Makes a name in a CarMessage line tappable: after the base span's own click handling, it passes
 * the name, user id and silenced flag to the owner's listener.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

final class CarSenderSpan extends ColoredClickSpan {
    final CarMessage owner;
    final String name;
    final long userId;
    final RoomMember member;

    CarSenderSpan(CarMessage owner, String name, long userId, RoomMember member) {
        this.owner = owner;
        this.name = name;
        this.userId = userId;
        this.member = member;
    }

    @Override
    public final void onClick(View v) {
        super.onClick(v);
        // The listener is read at tap time, so a listener set or cleared after the span was built
        // still applies.
        if (this.owner.listener != null) {
        	this.owner.listener.onNameClick(this.name, this.userId, this.member.isSilenced);
        }
    }
}
