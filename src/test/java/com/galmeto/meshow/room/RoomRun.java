package com.galmeto.meshow.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.meshow.AppRunner;
import com.galmeto.meshow.main.Loading;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.main.TransActivity;
import com.galmeto.meshow.main.WelcomeActivity;
import com.galmeto.meshow.model.PushMessage;
import com.galmeto.meshow.model.RoomInfo;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the room tests do as a user: start the program, tap a room of the home list, sign in from the room. */
public final class RoomRun {

	private RoomRun() {
	}

	/** Loading → (guide) → the main screen with the home list. */
	public static MainActivity home(AppRunner app) {
		app.launch(Loading.class, null);
		app.runUntil(() -> app.current() instanceof MainActivity || app.current() instanceof WelcomeActivity, 20000);
		if (app.current() instanceof WelcomeActivity) {
			((WelcomeActivity) app.current()).inClick(null);
		}
		app.runUntil(() -> app.current() instanceof MainActivity && tile(app.current().getWindow().getDecorView(), 10001) != null, 20000);
		return (MainActivity) app.current();
	}

	/** Taps the home list's tile of the room and waits until the room has entered. */
	public static ChatRoom enter(AppRunner app, long roomId) {
		home(app);
		tapTile(app, roomId);
		return entered(app, roomId);
	}

	/** Taps the tile of the main screen's home list (and the mobile-data question), as a user would. */
	public static void tapTile(AppRunner app, long roomId) {
		tile(app.current().getWindow().getDecorView(), roomId).performClick();
		app.run(300);
		// on mobile data a video room asks first
		if (!(app.current() instanceof ChatRoom)) {
			dialogButton(com.galmeto.goldencoastgroup.R.id.positive_button).performClick();
		}
	}

	/** A button of the dialog on screen. */
	public static View dialogButton(int id) {
		java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			View v = shown.get(i).isShowing() ? shown.get(i).findViewById(id) : null;
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/** Opens the room from a push notice ("star": the room's owner is on), whether the program runs or not. */
	public static ChatRoom enterByPush(AppRunner app, long roomId) {
		push(app, roomId);
		return entered(app, roomId);
	}

	/** Taps the push notice of the room, through the guide on a first launch. */
	public static void push(AppRunner app, long roomId) {
		Intent push = new Intent(RuntimeEnvironment.getApplication(), TransActivity.class);
		try {
			push.putExtra("mesObject", new PushMessage(new JSONObject().put("msgType", "star").put("roomId", roomId)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		app.launch(TransActivity.class, push);
		app.runUntil(() -> app.current() instanceof WelcomeActivity
				|| app.current() instanceof ChatRoom && ((ChatRoom) app.current()).roomId == roomId, 20000);
		if (app.current() instanceof WelcomeActivity) {
			((WelcomeActivity) app.current()).inClick(null);
		}
	}

	public static ChatRoom entered(AppRunner app, long roomId) {
		app.runUntil(() -> app.current() instanceof ChatRoom && ((ChatRoom) app.current()).roomOwner != null
				&& ((ChatRoom) app.current()).roomId == roomId, 20000);
		return (ChatRoom) app.current();
	}

	/** The view of the home list that enters the room when tapped. */
	public static View tile(View v, long roomId) {
		Object tag = v.getTag(com.galmeto.goldencoastgroup.R.string.room_node_tag);
		if (tag instanceof RoomInfo && ((RoomInfo) tag).getRoomId() == roomId && v.hasOnClickListeners()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View t = tile(((ViewGroup) v).getChildAt(i), roomId);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** How many requests of the type from the user (0: a visitor) the room server carried out in the room. */
	public static int logged(AppRunner app, long roomId, int msgTag, long userId) {
		int n = 0;
		synchronized (app.backend.store) {
			// the backend's JSON classes are the plain JVM's, not the sandbox's
			for (Object entry : (java.util.List<?>) app.backend.store.roomLog) {
				JSONObject o = json(entry);
				if (o.optLong("roomId") == roomId && o.optInt("MsgTag") == msgTag && o.optLong("userId") == userId) {
					n++;
				}
			}
		}
		return n;
	}

	/** Taps the text where the screen shows it: the link over it, or else its view. */
	public static boolean tap(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			int at = t.toString().indexOf(text);
			if (at >= 0) {
				if (t instanceof Spanned) {
					ClickableSpan[] links = ((Spanned) t).getSpans(at, at + text.length(), ClickableSpan.class);
					if (links.length > 0) {
						links[links.length - 1].onClick(v);
						return true;
					}
				}
				// the tap lands on the view or the row it lies in
				for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
					if (p.hasOnClickListeners()) {
						return p.performClick();
					}
				}
				return false;
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
				if (tap(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Types into the chat bar and taps Send. */
	public static void say(ChatRoom room, String text) {
		((EditText) room.findViewById(com.galmeto.goldencoastgroup.R.id.chat_edit)).setText(text);
		room.findViewById(com.galmeto.goldencoastgroup.R.id.send_btn).performClick();
	}

	/** The view of the popup the room shows. */
	public static View popup(ChatRoom room, int id) {
		return room.getPopLayer().getContent().getView().findViewById(id);
	}

	public static String screen(Activity a) {
		return AppRunner.texts(a.getWindow().getDecorView());
	}

	public static JSONObject json(Object backendJson) {
		try {
			return new JSONObject(backendJson.toString());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A visitor in the room taps Send: the login menu, Log in, and the account's name and password. */
	public static void logIn(AppRunner app, ChatRoom room, String account, String password) {
		room.findViewById(com.galmeto.goldencoastgroup.R.id.send_btn).performClick();
		app.run(200);
		popup(room, com.galmeto.goldencoastgroup.R.id.login).performClick();
		app.runUntil(() -> app.current() != room, 10000);
		Activity login = app.current();
		((EditText) login.findViewById(com.galmeto.goldencoastgroup.R.id.edit_account)).setText(account);
		((EditText) login.findViewById(com.galmeto.goldencoastgroup.R.id.edit_pwd)).setText(password);
		login.findViewById(com.galmeto.goldencoastgroup.R.id.login_btn).performClick();
	}

	/** A visitor signs in from the room's login menu and comes back to the room signed in. */
	public static ChatRoom signIn(AppRunner app, ChatRoom room, String account, String password) {
		logIn(app, room, account, password);
		// an owner is asked whether to go to their own room: no, back to this one
		app.runUntil(() -> app.current() == room || dialogButton(com.galmeto.goldencoastgroup.R.id.negative_button) != null, 10000);
		if (app.current() != room) {
			dialogButton(com.galmeto.goldencoastgroup.R.id.negative_button).performClick();
		}
		app.runUntil(() -> app.current() == room && !room.visitorMode && room.roomOwner != null && room.isSocketConnected(), 20000);
		return room;
	}
}
