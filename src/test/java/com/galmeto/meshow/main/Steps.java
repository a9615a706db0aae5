package com.galmeto.meshow.main;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppRunner;
import com.galmeto.meshow.account.UserLogin;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;

/** The user's first steps, shared by the job tests: start the program, sign in, open a screen. */
public final class Steps {

	private Steps() {
	}

	/** Launcher, guide on a first launch, main screen. */
	public static MainActivity start(AppRunner app) {
		app.launch(Loading.class, null);
		app.runUntil(() -> app.current() instanceof MainActivity || app.current() instanceof WelcomeActivity, 20000);
		if (app.current() instanceof WelcomeActivity) {
			((WelcomeActivity) app.current()).inClick(null);
		}
		return open(app, MainActivity.class);
	}

	/** Starts, opens the me tab and signs in through its head picture. */
	public static MainActivity signIn(AppRunner app, String account, String password) {
		MainActivity main = start(app);
		main.findViewById(com.galmeto.meshow.R.id.car_name).performClick();
		app.run(300);
		main.findViewById(R.id.me_img_head).performClick();
		UserLogin login = open(app, UserLogin.class);
		((EditText) login.findViewById(R.id.edit_account)).setText(account);
		((EditText) login.findViewById(R.id.edit_pwd)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		assertTrue("signed in on " + app.current() + ": " + AppRunner.texts(app.current().getWindow().getDecorView()),
				app.runUntil(() -> app.current() == main, 10000));
		app.run(500);
		return main;
	}

	/** Waits until a screen of the class is the one the user sees. */
	public static <T extends Activity> T open(AppRunner app, Class<T> cls) {
		assertTrue("no " + cls.getSimpleName() + " but " + app.current(), app.runUntil(() -> cls.isInstance(app.current()), 15000));
		app.run(300);
		return cls.cast(app.current());
	}

	/** Waits until the screen shows the text. */
	public static boolean shows(AppRunner app, String text) {
		return app.runUntil(() -> AppRunner.texts(app.current().getWindow().getDecorView()).contains(text), 10000);
	}

	/** The visible view that shows exactly this text (or holds a child that does). */
	public static View byText(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = byText(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	public static void tap(AppRunner app, String text) {
		View v = byText(app.current().getWindow().getDecorView(), text);
		assertTrue("no \"" + text + "\" on " + app.current(), v != null);
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
		app.run(300);
	}

	/** The dialog on top. */
	public static Dialog dialog(AppRunner app) {
		app.run(200);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue("no dialog; toast: " + ShadowToast.getTextOfLatestToast(), d != null && d.isShowing());
		return d;
	}

	/** Taps the text in the dialog on top. */
	public static void tapInDialog(AppRunner app, String text) {
		Dialog d = dialog(app);
		View v = byText(d.getWindow().getDecorView(), text);
		assertTrue("no \"" + text + "\" in the dialog: " + AppRunner.texts(d.getWindow().getDecorView()), v != null);
		while (!v.hasOnClickListeners() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		if (!v.hasOnClickListeners() && v.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			int pos = list.getPositionForView(v);
			list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
		} else {
			v.performClick();
		}
		app.run(300);
	}

	/** Taps the row of a list that shows the text. */
	public static void tapRow(AppRunner app, AdapterView<?> list, String text) {
		app.runUntil(() -> byText(list, text) != null, 5000);
		View v = byText(list, text);
		assertTrue("no row \"" + text + "\"", v != null);
		while (v.getParent() != list) {
			v = (View) v.getParent();
		}
		int pos = list.getPositionForView(v);
		list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
		app.run(300);
	}

	/** Taps the text in the popup window on top. */
	public static void tapInPopup(AppRunner app, String text) {
		app.run(200);
		PopupWindow p = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue("no popup", p != null && p.isShowing());
		View v = byText(p.getContentView(), text);
		assertTrue("no \"" + text + "\" in the popup: " + AppRunner.texts(p.getContentView()), v != null);
		v.performClick();
		app.run(300);
	}
}
