/*
 * Turns push broadcasts into system notifications. A "clear" extra cancels all of them. Otherwise
 * the payload bytes are parsed as UTF-8 JSON into a PushMessage and checked by isWanted against
 * the user's settings in UserSession. A wanted message is posted with a fresh id, and tapping it
 * opens TransActivity with the message.
 */
package com.galmeto.meshow.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.PushMessage;
import com.galmeto.meshow.util.Logger;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives what the push service delivers: a "payload" (the push message as JSON bytes) becomes a
 * notification whose tap opens TransActivity with the message; "clear" removes the app's
 * notifications.
 */
public class GexinSdkMsgReceiver extends BroadcastReceiver {
	private static final String TAG = GexinSdkMsgReceiver.class.getSimpleName();

	/**
	 * The next notification id, shared by every receiver instance in the process. Each notice gets
	 * its own id, so none replaces another, and the count starts again at 1000 in a new process.
	 */
	private static int notifyId = 1000;

	/** The notification settings: live-show and message notices, and the quiet time. */
	private static boolean isWanted(PushMessage message) {
		UserSession session = UserSession.getInstance();
		String type = message.getMsgType();
		// Types private and immsg need message notices on, and playing, new, star and peer need
		// live notices on; any other type skips both checks.
		if ("private".equals(type) || "immsg".equals(type)) {
			if (!session.isMessageNotifyEnabled()) {
				return false;
			}
		} else if ("playing".equals(type) || "new".equals(type) || "star".equals(type) || "peer".equals(type)) {
			if (!session.isLiveNotifyEnabled()) {
				return false;
			}
		}
		if (session.isQuietTimeEnabled()) {
			Calendar now = Calendar.getInstance();
			// Minutes since midnight, from 0 to 1439, compared with the quiet start and end as the
			// same unit.
			int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
			int start = session.getQuietStart();
			int end = session.getQuietEnd();
			// When start <= end the quiet time is one range; otherwise it wraps past midnight.
			// With start 1320 and end 480, 23:30 (1410) and 07:00 (420) are quiet and 12:00 (720)
			// is not. When start equals end, no minute is quiet.
			boolean quiet = start <= end ? minute >= start && minute < end : minute >= start || minute < end;
			if (quiet) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// This is checked before the payload, so a clear broadcast never posts anything.
		if (intent.getBooleanExtra("clear", false)) {
			manager.cancelAll();
			return;
		}
		byte[] payload = intent.getByteArrayExtra("payload");
		// Without a payload, or with push turned off, nothing is shown.
		if (payload == null || !UserSession.isPushEnabled()) {
			return;
		}
		PushMessage message;
		try {
			message = new PushMessage(new JSONObject(new String(payload, "UTF-8")));
		} catch (JSONException e) {
			Logger.error(TAG, "bad push payload " + e);
			return;
		} catch (java.io.UnsupportedEncodingException e) {
			return;
		}
		if (!isWanted(message)) {
			return;
		}
		Intent open = new Intent(context, TransActivity.class);
		open.putExtra("mesObject", message);
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The id is also the PendingIntent request code, so under FLAG_UPDATE_CURRENT each notice
		// keeps its own message extra rather than updating an earlier one.
		int id = notifyId++;
		PendingIntent pending = PendingIntent.getActivity(context, id, open,
				PendingIntent.FLAG_UPDATE_CURRENT);
		String title = TextUtils.isEmpty(message.getTitle()) ? context.getString(R.string.app_name)
				: message.getTitle();
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.app_icon)
				.setContentTitle(title)
				.setContentText(message.getContent())
				.setContentIntent(pending)
				.setAutoCancel(true)
				.setDefaults((UserSession.getInstance().isSoundEnabled() ? Notification.DEFAULT_SOUND : 0)
						| (UserSession.getInstance().isVibrateEnabled() ? Notification.DEFAULT_VIBRATE : 0))
				.build();
		manager.notify(id, notification);
	}
}
