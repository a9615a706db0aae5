/*
 * Implements each ParticipantStatusListener method as one info log line under MucGroupManager.TAG.
 * Each line is the event name prefixed with >>, followed by the arguments separated by commas. No
 * method reads or changes manager state, so adding or removing this handler only changes what is
 * logged. Participant strings are logged exactly as Smack passes them.
 */
package com.galmeto.meshow.im;

import com.galmeto.meshow.util.Logger;

import org.jivesoftware.smackx.muc.ParticipantStatusListener;

/**
 * Logs the other participants' changes in a joined room. Joins, kicks and quits are shown from
 * the room's system messages, so nothing changes here.
 */
final class ParticipantStatusHandler implements ParticipantStatusListener {

    final MucGroupManager manager;

    ParticipantStatusHandler(MucGroupManager manager) {
        this.manager = manager;
    }

    @Override
    public final void joined(String participant) {
        // The join is recorded only in the log; no member list or counter is touched.
        Logger.info(MucGroupManager.TAG, ">>joined:" + participant);
    }

    @Override
    public final void left(String participant) {
        Logger.info(MucGroupManager.TAG, ">>left:" + participant);
    }

    @Override
    public final void kicked(String participant, String actor, String reason) {
        // Actor and reason are appended as given; a null one prints as the text null.
        Logger.info(MucGroupManager.TAG, ">>kicked:" + participant + "," + actor + "," + reason);
    }

    @Override
    public final void voiceGranted(String participant) {
        // Voice, membership, moderator, ownership and admin changes below are logged the same way:
        // one line per grant or revoke, with no role kept.
        Logger.info(MucGroupManager.TAG, ">>voiceGranted:" + participant);
    }

    @Override
    public final void voiceRevoked(String participant) {
        Logger.info(MucGroupManager.TAG, ">>voiceRevoked:" + participant);
    }

    @Override
    public final void banned(String participant, String actor, String reason) {
        // As with kicks, a null actor or reason prints as null.
        Logger.info(MucGroupManager.TAG, ">>banned:" + participant + "," + actor + "," + reason);
    }

    @Override
    public final void membershipGranted(String participant) {
        Logger.info(MucGroupManager.TAG, ">>membershipGranted:" + participant);
    }

    @Override
    public final void membershipRevoked(String participant) {
        Logger.info(MucGroupManager.TAG, ">>membershipRevoked:" + participant);
    }

    @Override
    public final void moderatorGranted(String participant) {
        Logger.info(MucGroupManager.TAG, ">>moderatorGranted:" + participant);
    }

    @Override
    public final void moderatorRevoked(String participant) {
        Logger.info(MucGroupManager.TAG, ">>moderatorRevoked:" + participant);
    }

    @Override
    public final void ownershipGranted(String participant) {
        Logger.info(MucGroupManager.TAG, ">>ownershipGranted:" + participant);
    }

    @Override
    public final void ownershipRevoked(String participant) {
        Logger.info(MucGroupManager.TAG, ">>ownershipRevoked:" + participant);
    }

    @Override
    public final void adminGranted(String participant) {
        Logger.info(MucGroupManager.TAG, ">>adminGranted:" + participant);
    }

    @Override
    public final void adminRevoked(String participant) {
        Logger.info(MucGroupManager.TAG, ">>adminRevoked:" + participant);
    }

    @Override
    public final void nicknameChanged(String participant, String newNickname) {
        // The participant and the new nickname are logged together, separated by a comma.
        Logger.info(MucGroupManager.TAG, ">>nicknameChanged:" + participant + "," + newNickname);
    }
}
