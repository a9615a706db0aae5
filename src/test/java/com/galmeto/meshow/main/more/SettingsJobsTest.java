/*
 * Drives the settings screens end to end: each test signs in through `Steps`, taps the "me" tab's
 * settings entry to reach `SettingActivity`, then works one sub-screen. Results are checked in two
 * places: on screen, and in the backend's user records (`app.backend.store`) or the `UserSession`
 * singleton. `setUp` creates a fresh `AppRunner` for each test and `tearDown` stops it, so no
 * state carries over between tests. Waits use `app.runUntil` with a condition and a timeout, and
 * its boolean result is asserted.
 */
package com.galmeto.meshow.main.more;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppRunner;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.main.Steps;
import com.galmeto.meshow.retrievepw.ForgotPassWordActivity;
import com.galmeto.meshow.retrievepw.VerifyCodeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The settings screens: animations, notifications, feedback, version, password, sign out. */
@RunWith(AppRunner.Runner.class)
public class SettingsJobsTest {
	/**
	 * Recreated before each test and stopped after it; every helper and test reaches the backend
	 * store through it.
	 */
	private AppRunner app;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner();
	}

	@After
	public void tearDown() {
		app.stop();
	}

	/**
	 * Shared entry path for most tests: sign in with the given account, open settings from the
	 * main screen and return that activity. Callers then tap one settings row.
	 */
	private SettingActivity settings(String account, String password) {
		MainActivity main = Steps.signIn(app, account, password);
		main.findViewById(R.id.me_setting).performClick();
		return Steps.open(app, SettingActivity.class);
	}

	/** Frank binds QQ (the QQ stand-in asks him), unbinds it, does the same with Weibo, unbinds his phone and binds it again with an SMS code. */
	@Test
	public void bindAndUnbind() {
		// Frank's backend record is user 10006, the id every store lookup in this test uses.
		settings("frank", "frank123").findViewById(R.id.count_bind).performClick();
		BindActivity bind = Steps.open(app, BindActivity.class);
		assertEquals("Not bound", text(bind, R.id.bind_qq_state));
		bind.findViewById(R.id.bind_qq).performClick();
		// The bind state changes asynchronously after the dialog is allowed, so the next check
		// polls instead of reading the label once.
		Steps.tapInDialog(app, "Allow");
		assertTrue(app.runUntil(() -> "Bound".equals(text(bind, R.id.bind_qq_state)), 10000));
		// The QQ binding shows up as key 1 in the user's `openIds`; Weibo uses key 2 below.
		assertTrue(app.backend.store.user(10006).openIds.containsKey(1));
		bind.findViewById(R.id.bind_qq).performClick();
		Steps.tapInPopup(app, "Unbind QQ");
		// Unbinding takes two confirmations: the popup row, then the dialog's positive button.
		Steps.dialog(app).findViewById(R.id.positive_button).performClick();
		assertTrue(app.runUntil(() -> "Not bound".equals(text(bind, R.id.bind_qq_state)), 10000));
		assertFalse(app.backend.store.user(10006).openIds.containsKey(1));
		bind.findViewById(R.id.bind_weibo).performClick();
		Steps.tapInDialog(app, "Allow");
		// The Weibo labels are compared through string resources, while QQ uses the literal text;
		// both paths expect the same state changes.
		assertTrue(app.runUntil(() -> bind.getString(R.string.more_count_bound).equals(text(bind, R.id.bind_weibo_state)), 10000));
		assertTrue(app.backend.store.user(10006).openIds.containsKey(2));
		bind.findViewById(R.id.bind_weibo).performClick();
		// A fixed 200 ms lets the popup appear before its content view is read.
		app.run(200);
		// The popup's whole text is compared, line by line, including the explanation that Weibo
		// is a sign-in account.
		assertEquals("Your Weibo account signs you in.\nUnbind Weibo\nCancel\n", AppRunner.texts(
				org.robolectric.Shadows.shadowOf(bind.getApplication()).getLatestPopupWindow().getContentView()));
		Steps.tapInPopup(app, bind.getString(R.string.more_count_weibo_un_bind));
		Steps.dialog(app).findViewById(R.id.positive_button).performClick();
		assertTrue(app.runUntil(() -> bind.getString(R.string.more_count_not_bound).equals(text(bind, R.id.bind_weibo_state)), 10000));
		assertFalse(app.backend.store.user(10006).openIds.containsKey(2));

		assertEquals("13800000006", text(bind, R.id.bind_phone_state));
		bind.findViewById(R.id.bind_phone).performClick();
		Steps.tapInPopup(app, "Unbind phone");
		Dialog confirm = Steps.dialog(app);
		((EditText) confirm.findViewById(R.id.code_input)).setText("13800000006");
		confirm.findViewById(R.id.positive_button).performClick();
		assertTrue(app.runUntil(() -> "Not bound".equals(text(bind, R.id.bind_phone_state)), 10000));
		// After unbinding, the backend record's `phone` is null, not an empty string.
		assertEquals(null, app.backend.store.user(10006).phone);

		bind.findViewById(R.id.bind_phone).performClick();
		// Binding a new phone reuses the password-recovery screens: first enter a number, then
		// enter an SMS code.
		ForgotPassWordActivity phone = Steps.open(app, ForgotPassWordActivity.class);
		((EditText) phone.findViewById(R.id.edt_input)).setText("13800000016");
		phone.findViewById(R.id.nextButton).performClick();
		VerifyCodeActivity verify = Steps.open(app, VerifyCodeActivity.class);
		// The code is read straight from the backend's `smsCodes` map, keyed by the number just
		// entered.
		String code = app.backend.store.smsCodes.get("13800000016");
		((EditText) verify.findViewById(R.id.edt_input)).setText(code);
		verify.findViewById(R.id.nextButton).performClick();
		assertTrue(app.runUntil(() -> "13800000016".equals(app.backend.store.user(10006).phone), 10000));
		// Both the backend record and the return to the bind screen with the new number are
		// awaited. The failure message records the current activity, the label and the latest
		// toast.
		boolean shown = app.runUntil(() -> app.current() == bind && "13800000016".equals(text(bind, R.id.bind_phone_state)), 10000);
		assertTrue(app.current() + " " + text(bind, R.id.bind_phone_state) + " " + ShadowToast.getTextOfLatestToast(), shown);
	}

	/**
	 * Reads a `TextView`'s text by id. This throws a `ClassCastException` if the view is not a
	 * `TextView`, and a `NullPointerException` if the id is absent.
	 */
	private static String text(android.app.Activity a, int id) {
		return ((android.widget.TextView) a.findViewById(id)).getText().toString();
	}

	/** Room animations off, sound off, and a quiet time from 23:00. */
	@Test
	public void roomAnimationsAndNotifications() {
		settings("erin", "erin1234").findViewById(R.id.room_anim).performClick();
		RoomAnimationSet anims = Steps.open(app, RoomAnimationSet.class);
		anims.findViewById(R.id.room_anim_switch).performClick();
		anims.findViewById(R.id.gift_anim_switch).performClick();
		// Each switch tap is persisted at once in `UserSession`. The enter-animation switch was
		// not tapped, so it stays enabled.
		assertFalse(UserSession.getInstance().isRoomAnimEnabled());
		assertFalse(UserSession.getInstance().isGiftAnimationEnabled());
		assertTrue(UserSession.getInstance().isEnterAnimEnabled());
		// The back button returns to `SettingActivity`, which `Steps.open` then picks up again.
		anims.findViewById(R.id.left_bt).performClick();
		Steps.open(app, SettingActivity.class).findViewById(R.id.notify_setting).performClick();
		NotifySettingActivity notify = Steps.open(app, NotifySettingActivity.class);
		notify.findViewById(R.id.sound_switch).performClick();
		assertFalse(UserSession.getInstance().isSoundEnabled());
		notify.findViewById(R.id.quiet_time).performClick();
		NotifyTimeSetActivity quiet = Steps.open(app, NotifyTimeSetActivity.class);
		quiet.findViewById(R.id.quiet_switch).performClick();
		quiet.findViewById(R.id.start_time_row).performClick();
		// The start-time row opens a `TimePickerDialog`. Setting 23:00 and pressing its positive
		// button both updates the label and stores the start time.
		TimePickerDialog picker = (TimePickerDialog) Steps.dialog(app);
		picker.updateTime(23, 0);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Steps.shows(app, "23:00"));
		assertTrue(UserSession.getInstance().isQuietTimeEnabled());
		// The quiet start is kept as minutes after midnight: 23 × 60 = 1380.
		assertEquals(23 * 60, UserSession.getInstance().getQuietStart());
	}

	/** Feedback reaches the backend; the send button waits for text. */
	@Test
	public void sendFeedback() throws Exception {
		settings("erin", "erin1234").findViewById(R.id.feedback).performClick();
		FeedBack feedback = Steps.open(app, FeedBack.class);
		// The send button starts disabled while the input is empty.
		assertFalse(feedback.findViewById(R.id.right_bt).isEnabled());
		((EditText) feedback.findViewById(R.id.input_edit)).setText("More evening shows, please");
		feedback.findViewById(R.id.right_bt).performClick();
		// A successful send closes the screen, so `isFinishing` is the completion signal.
		assertTrue(app.runUntil(() -> feedback.isFinishing(), 10000));
		assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
		// the store's JSON is outside the sandbox: read it as text
		assertTrue(String.valueOf(app.backend.store.getClass().getField("seed").get(app.backend.store))
				.contains("More evening shows, please"));
	}

	/** The backend's version is this one: the user is told so. */
	@Test
	public void checkForNewVersion() {
		SettingActivity settings = settings("erin", "erin1234");
		// The version label is shown as soon as settings open.
		assertTrue(Steps.shows(app, "Version "));
		settings.findViewById(R.id.check_version).performClick();
		assertTrue(app.runUntil(() -> "You have the latest version".equals(ShadowToast.getTextOfLatestToast()), 10000));
	}

	/** Erin changes her password; after it changed elsewhere, her next change is refused. */
	@Test
	public void changePasswordAndWrongOldRefused() {
		settings("erin", "erin1234").findViewById(R.id.reset_pwd).performClick();
		// Only the new password is entered twice; the helper then confirms its dialog.
		changePassword("erin5678");
		boolean changed = app.runUntil(() -> "erin5678".equals(app.backend.store.user(10005).password), 10000);
		assertTrue(app.current() + " " + ShadowToast.getTextOfLatestToast(), changed);
		Steps.open(app, SettingActivity.class);
		// Changing the stored password directly on the backend makes the old password the app
		// sends no longer match, so this next change is expected to fail.
		app.backend.store.user(10005).password = "changed1";
		app.current().findViewById(R.id.reset_pwd).performClick();
		changePassword("erin9999");
		// A fixed wait is used because the expected result is that nothing changes, which
		// `runUntil` cannot wait for.
		app.run(3000);
		// A refused change leaves the user on `ResetPassword`, and the backend keeps "changed1".
		assertTrue(ShadowToast.getTextOfLatestToast() + " on " + app.current(), app.current() instanceof ResetPassword);
		assertEquals("changed1", app.backend.store.user(10005).password);
	}

	/**
	 * Fills both password fields on the reset screen, submits, and accepts the confirm dialog that
	 * follows. The caller must already have tapped `reset_pwd`.
	 */
	private void changePassword(String password) {
		ResetPassword reset = Steps.open(app, ResetPassword.class);
		((EditText) reset.findViewById(R.id.new_pwd)).setText(password);
		((EditText) reset.findViewById(R.id.confirm_pwd)).setText(password);
		reset.findViewById(R.id.submit_btn).performClick();
		Steps.dialog(app).findViewById(R.id.positive_button).performClick();
	}

	/** Sign out: the me tab asks to sign in again. */
	@Test
	public void signOut() {
		settings("erin", "erin1234").findViewById(R.id.logout_view).performClick();
		MainActivity main = Steps.open(app, MainActivity.class);
		// Sign-out turns the session into a visitor session, and the me tab then offers to sign
		// in.
		assertTrue(app.runUntil(() -> UserSession.getInstance().isVisitor(), 10000));
		assertTrue(Steps.shows(app, "Sign in"));
	}

	/** Frank's password is still the one the server issued: he sets his own before signing out. */
	@Test
	public void signOutSetsPasswordFirst() {
		// With `defaultPassword` set, sign-out first shows a dialog asking for a new password
		// before leaving.
		app.backend.store.user(10006).defaultPassword = true;
		settings("frank", "frank123").findViewById(R.id.logout_view).performClick();
		Dialog popup = Steps.dialog(app);
		((EditText) popup.findViewById(R.id.password_edit)).setText("frank777");
		((EditText) popup.findViewById(R.id.password_confirm_edit)).setText("frank777");
		popup.findViewById(R.id.positive_button).performClick();
		// The chosen password reaches the backend before the app returns to `MainActivity` as a
		// visitor.
		assertTrue(app.runUntil(() -> "frank777".equals(app.backend.store.user(10006).password), 10000));
		Steps.open(app, MainActivity.class);
		assertTrue(app.runUntil(() -> UserSession.getInstance().isVisitor(), 10000));
	}
}
