package com.galmeto.meshow.account;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppRunner;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.main.Loading;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.main.WelcomeActivity;
import com.galmeto.meshow.main.more.SettingActivity;

import org.robolectric.shadows.ShadowDialog;

/** Steps the account job tests share: the program's start, the way to the sign-in screen, taps. */
public final class Jobs {

    private Jobs() {
    }

    /** Starts the program as the system would and waits for the main screen (through the guide). */
    public static MainActivity start(AppRunner app) {
        app.launch(Loading.class, null);
        return toMain(app);
    }

    static MainActivity toMain(AppRunner app) {
        app.runUntil(() -> app.current() instanceof MainActivity || app.current() instanceof WelcomeActivity, 20000);
        if (app.current() instanceof WelcomeActivity) {
            ((WelcomeActivity) app.current()).inClick(null);
            app.runUntil(() -> app.current() instanceof MainActivity, 20000);
        }
        app.run(1000);
        return (MainActivity) app.current();
    }

    /** The me tab of the main screen. */
    public static MainActivity meTab(AppRunner app) {
        MainActivity main = waitFor(app, MainActivity.class);
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.tablayout);
        ((ViewGroup) bar.getChildAt(0)).getChildAt(2).performClick();
        app.run(500);
        return main;
    }

    /** Me tab, then the head picture a visitor taps to sign in. */
    public static UserLogin openSignIn(AppRunner app) {
        click(meTab(app), R.id.me_img_head);
        return waitFor(app, UserLogin.class);
    }

    /** Signs in from the me tab with a typed account and password (no default room offered). */
    public static void signIn(AppRunner app, String account, String password) {
        UserLogin login = openSignIn(app);
        type(login, R.id.edit_account, account);
        type(login, R.id.edit_pwd, password);
        click(login, R.id.login_btn);
        waitFor(app, MainActivity.class);
        app.runUntil(() -> UserSession.getInstance().isLoggedIn(), 5000);
    }

    /** Settings from the me tab, then Sign out. */
    public static void signOut(AppRunner app) {
        click(meTab(app), R.id.me_setting);
        SettingActivity settings = waitFor(app, SettingActivity.class);
        click(settings, R.id.logout_view);
        app.runUntil(() -> UserSession.getInstance().isLoggedOut(), 10000);
        settings.onBackPressed();
        waitFor(app, MainActivity.class);
    }

    /** A tap on the view (a disabled view takes none). */
    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + a.getResources().getResourceEntryName(id) + " on " + a);
        }
        if (v.isEnabled()) {
            v.performClick();
        }
    }

    /** The user touches the field, then types. */
    public static void type(Activity a, int id, String text) {
        EditText edit = (EditText) a.findViewById(id);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
        edit.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0);
        edit.dispatchTouchEvent(up);
        edit.setText(text);
    }

    /** Waits for a dialog on screen that shows the view, and taps that view. */
    public static Dialog tapInDialog(AppRunner app, int id) {
        Dialog[] found = new Dialog[1];
        app.runUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(id) != null && d.findViewById(id).isShown()) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        }, 10000);
        if (found[0] == null) {
            throw new AssertionError("no dialog with " + app.current().getResources().getResourceEntryName(id));
        }
        found[0].findViewById(id).performClick();
        return found[0];
    }

    public static <T extends Activity> T waitFor(AppRunner app, Class<T> cls) {
        if (!app.runUntil(() -> cls.isInstance(app.current()), 10000)) {
            throw new AssertionError("not on " + cls.getSimpleName() + " but " + app.current());
        }
        return cls.cast(app.current());
    }

    /** Lays the screen out as a 480x800 display would, so lists and grids make their rows. */
    public static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    public static String texts(Activity a) {
        return AppRunner.texts(a.getWindow().getDecorView());
    }
}
