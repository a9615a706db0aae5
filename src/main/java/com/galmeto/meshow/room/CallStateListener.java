/*
 * Logs every call-state change together with the incoming number. Only on RINGING does it tell the
 * room's video chat layout, passing whether the room is finishing; IDLE, OFFHOOK and unknown
 * states are only logged.
 */
package com.galmeto.meshow.room;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.galmeto.meshow.util.Logger;

final class CallStateListener extends PhoneStateListener {

	final ChatRoom room;

	CallStateListener(ChatRoom cr) {
		room = cr;
	}

	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		Logger.info(room.logTag, "[Listener] onCallStateChanged <=="
						+ incomingNumber);
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			Logger.info(room.logTag, "[phone Listener]IDLE:" + incomingNumber);
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			Logger.info(room.logTag, "[phone Listener]OFFHOOK:" + incomingNumber);
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			Logger.info(room.logTag, "[phone Listener]RINGING:" + incomingNumber);
			room.videoChatLayout.onPhoneRing(room.isFinishing());
			break;
		default:
			break;
		}
		// The base PhoneStateListener still gets the call after the room has reacted.
		super.onCallStateChanged(state, incomingNumber);
	}
}
