/*
 * Logs roster changes at verbose level under RosterManager's tag: added, deleted and updated
 * entries as their address collections, and presence changes as the presence XML. None of the
 * callbacks change any state.
 */
package com.galmeto.meshow.im;

import java.util.Collection;

import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.packet.Presence;

import com.galmeto.meshow.util.Logger;

final class RosterChangeListener implements RosterListener {

    final RosterManager rosterHelper;

    RosterChangeListener(RosterManager rosterHelper) {
        this.rosterHelper = rosterHelper;
    }

    @Override
    public void entriesAdded(Collection<String> addresses) {
        Logger.verbose(RosterManager.TAG, "entriesAdded > " + addresses);
    }

    @Override
    public void entriesDeleted(Collection<String> addresses) {
        Logger.verbose(RosterManager.TAG, "entriesDeleted > " + addresses);
    }

    @Override
    public void entriesUpdated(Collection<String> addresses) {
        Logger.verbose(RosterManager.TAG, "entriesUpdated > " + addresses);
    }

    @Override
    public void presenceChanged(Presence presence) {
        Logger.verbose(RosterManager.TAG, "presenceChanged > " + presence.toXML());
    }

}
