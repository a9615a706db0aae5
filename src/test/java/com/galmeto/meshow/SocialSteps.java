package com.galmeto.meshow;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.main.Loading;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.main.WelcomeActivity;
import com.galmeto.meshow.room.ChatRoom;

import org.robolectric.shadows.ShadowDialog;

/** The user's steps the social jobs share: start, sign in, open a discovery screen, tap what is shown. */
public final class SocialSteps {
    private SocialSteps() {
    }

    /**
     * Starts the program and (account not null) signs in on the screen the news tab opens, back to the
     * main screen.
     */
    public static void start(AppRunner app, String account, String password) {
        app.launch(Loading.class, null);
        app.runUntil(() -> app.current() instanceof MainActivity || app.current() instanceof WelcomeActivity, 20000);
        if (app.current() instanceof WelcomeActivity) {
            ((WelcomeActivity) app.current()).inClick(null);
            app.runUntil(() -> app.current() instanceof MainActivity, 20000);
        }
        Activity main = app.current();
        if (account == null) {
            return;
        }
        tab(main, R.string.kk_navigation_tab_news);
        app.runUntil(() -> app.current() instanceof com.galmeto.meshow.account.UserLogin, 5000);
        Activity login = app.current();
        ((EditText) login.findViewById(R.id.edit_account)).setText(account);
        ((EditText) login.findViewById(R.id.edit_pwd)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(app.runUntil(() -> UserSession.getInstance().isLoggedIn(), 10000));
        app.run(500);
        if (!login.isFinishing()) {
            // the offer to enter the account's own room
            tap(app, login.getString(R.string.kk_cancel));
        }
        assertTrue(app.runUntil(() -> app.current() instanceof MainActivity, 5000));
        app.run(500);
    }

    /** Taps the tab of the main screen labelled res. */
    static void tab(Activity main, int res) {
        View tab = byText(main.getWindow().getDecorView(), main.getString(res));
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
    }

    /** Opens item (Dynamics 0, Families 1, Ranks 2, Matches 3) of the home title's discovery menu. */
    public static Activity discover(AppRunner app, int item) {
        Activity main = app.current();
        tab(main, R.string.kk_navigation_tab_live);
        app.run(300);
        main.findViewById(R.id.kk_title_text).performClick();
        tapInDialog(app, item);
        app.runUntil(() -> app.current() != main, 5000);
        app.run(1500);
        return app.current();
    }

    /** Taps row i of the list that the newest dialog shows. */
    public static void tapInDialog(AppRunner app, int i) {
        AdapterView<?> list = find(dialog().getWindow().getDecorView(), AdapterView.class);
        list.getAdapter().getView(i, null, (ViewGroup) list).performClick();
        app.run(300);
    }

    /** The newest dialog. */
    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the shown text s: in the newest showing dialog, else on the current screen. */
    public static void tap(AppRunner app, String s) {
        Dialog d = dialog();
        TextView t = d != null && d.isShowing() ? byText(d.getWindow().getDecorView(), s) : null;
        if (t == null) {
            t = byText(app.current().getWindow().getDecorView(), s);
        }
        assertTrue("no " + s, t != null);
        View v = t;
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        app.run(300);
    }

    /** Row i of a list, as the list shows it. */
    public static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** Taps a room and, on mobile data, says yes to the question; returns the room entered. */
    public static ChatRoom enterRoom(AppRunner app, View room) {
        room.performClick();
        app.run(300);
        if (!(app.current() instanceof ChatRoom) && dialog() != null && dialog().isShowing()) {
            dialog().findViewById(R.id.positive_button).performClick();
        }
        app.runUntil(() -> app.current() instanceof ChatRoom, 10000);
        return (ChatRoom) app.current();
    }

    /** The last Intent the app sent to another app (a picker, a player). */
    public static Intent external(AppRunner app) {
        return app.external.get(app.external.size() - 1);
    }

    /** Record i (from the end when negative) of a list of the backend's store, whose JSON lives outside the sandbox. */
    public static org.json.JSONObject record(java.util.List<?> records, int i) throws org.json.JSONException {
        Object o = records.get(i < 0 ? records.size() + i : i);
        return new org.json.JSONObject(String.valueOf(o));
    }

    public static String texts(View v) {
        return AppRunner.texts(v);
    }

    public static <T> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The shown TextView whose text is s, or null. */
    public static TextView byText(View v, String s) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = byText(((ViewGroup) v).getChildAt(i), s);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
