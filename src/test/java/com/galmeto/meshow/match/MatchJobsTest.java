/*
 * Drives the match screens end to end. Each test signs Erin in and opens discover entry 3, the
 * match list. It may then open Spring voice's detail screen, whose list holds heats, rankings and
 * other periods, or that match's sign-up form. Outcomes are checked on screen, through toasts, and
 * in the backend's `entries` store, which starts empty.
 */
package com.galmeto.meshow.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppRunner;
import com.galmeto.meshow.SocialSteps;

import com.galmeto.meshow.UserSession;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/**
 * Matches, from the start: Spring voice (heats running, final to come; players Alice and Carol,
 * ranked by the gifts they got) and Winter dance (over).
 */
@RunWith(AppRunner.Runner.class)
public class MatchJobsTest {
    /**
     * Built fresh per test and stopped afterwards.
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

    private ListView matches() {
        SocialSteps.start(app, "erin", "erin1234");
        // Discover entry 3 must open `MatchActivity`, which the next line asserts.
        Activity list = SocialSteps.discover(app, 3);
        assertTrue(list instanceof MatchActivity);
        return (ListView) list.findViewById(R.id.match_list);
    }

    /** Opens Spring voice; its list: the heats, their ranking, and the other periods. */
    private ListView springVoice() {
        // Row 0 is Spring voice. After the detail screen appears, a fixed 2500 ms lets its ranking
        // list fill.
        SocialSteps.row(matches(), 0).findViewById(R.id.match_all).performClick();
        app.runUntil(() -> app.current() instanceof MatchInfoActivity, 5000);
        app.run(2500);
        return (ListView) app.current().findViewById(R.id.match_rank_list);
    }

    /** Opens the sign-up form of Spring voice and fills it in. */
    private Activity signUpForm(String phone) {
        // The form fields are compound views; each holds its own inner `editText`, reached by a
        // second `findViewById`. QQ and age are fixed valid values, so only the phone varies
        // between tests.
        springVoice();
        app.current().findViewById(R.id.sign_up).performClick();
        app.runUntil(() -> app.current() instanceof MatchSignUpActivity, 5000);
        Activity form = app.current();
        ((EditText) form.findViewById(R.id.phoneEditText).findViewById(R.id.editText)).setText(phone);
        ((EditText) form.findViewById(R.id.qqEditText).findViewById(R.id.editText)).setText("123456");
        ((EditText) form.findViewById(R.id.ageEditText).findViewById(R.id.editText)).setText("20");
        return form;
    }

    @Test
    public void listMatches() {
        ListView list = matches();
        // Row 0 is still open for sign-up, while row 1 has ended.
        assertEquals("In progress, sign up now\n", SocialSteps.texts(SocialSteps.row(list, 0)));
        assertEquals("Ended\n", SocialSteps.texts(SocialSteps.row(list, 1)));
    }

    @Test
    public void openMatch() {
        springVoice();
        String shown = SocialSteps.texts(app.current().getWindow().getDecorView());
        assertTrue(shown, shown.startsWith("Matches\nSpring voice\n"
                + "Sing your best song live. The stars with the most gifts go through to the final.\nMore\nSign up\n"));
    }

    @Test
    public void seeRanking() {
        ListView info = springVoice();
        assertTrue(SocialSteps.texts(SocialSteps.row(info, 0)).startsWith("Spring voice Heats\nIn progress\n"));
        // Alice got 2 crowns (1020 coins), Carol nothing yet
        assertEquals("Alice\n1020.0 points\n", SocialSteps.texts(SocialSteps.row(info, 1)));
        // Carol's row shows her place, 2, and the cut line "Top 2 go through". Row 1 has no place
        // number.
        assertEquals("2\nCarol\n0.0 points\nTop 2 go through\n", SocialSteps.texts(SocialSteps.row(info, 2)));
        // the final's ranking on its own screen
        SocialSteps.row(info, 4).findViewById(R.id.title_root).performClick();
        assertTrue(app.runUntil(() -> app.current() instanceof MatchRankActivity, 5000));
        app.run(2000);
        ListView ranking = (ListView) app.current().findViewById(R.id.match_rank_list);
        assertTrue(SocialSteps.texts(SocialSteps.row(ranking, 0)).contains("Alice"));
        assertTrue(SocialSteps.texts(SocialSteps.row(ranking, 1)).contains("Carol"));
    }

    @Test
    public void signUp() throws Exception {
        Activity form = signUpForm("13812345678");
        form.findViewById(R.id.signUpBtn).performClick();
        app.run(2000);
        assertEquals("You are signed up\nWe will contact you soon. Good luck!\nOK\nEnter the show\n",
                SocialSteps.texts(SocialSteps.dialog().getWindow().getDecorView()));
        // The backend stores one record for the sign-up, tied to Erin's user id 10005 and the
        // phone that was typed in.
        JSONObject entry = SocialSteps.record(app.backend.store.entries, 0);
        assertEquals(10005, entry.getLong("userId"));
        assertEquals("13812345678", entry.getString("phone"));
        SocialSteps.tap(app, "OK");
        // Pressing OK in the success dialog closes the form.
        assertTrue(form.isFinishing());
    }

    @Test
    public void invalidPhoneRefused() {
        Activity form = signUpForm("12345");
        form.findViewById(R.id.signUpBtn).performClick();
        app.run(1000);
        // A five-digit number is refused in the app before anything is sent, so `entries` stays
        // empty.
        assertEquals("Please enter a valid phone number", ShadowToast.getTextOfLatestToast());
        assertEquals(0, app.backend.store.entries.size());
    }

    @Test
    public void secondSignUpRefused() throws Exception {
        Activity form = signUpForm("13812345678");
        // meanwhile the same account signed up on another phone
        JSONObject other = new JSONObject().put("FuncTag", 10002022).put("userId", 10005).put("matchId", 1)
                .put("token", UserSession.getInstance().getToken()).put("phone", "13900000000").put("qq", "654321").put("age", 20);
        // Sends the rival sign-up straight to the backend over HTTP, with the session's own token.
        // The test takes a response containing "00000000" as acceptance.
        try (InputStream in = new URL("http://" + System.getProperty("meshow.server") + "/meShow/entrance?parameter="
                + URLEncoder.encode(other.toString(), "UTF-8")).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("00000000"));
        }
        form.findViewById(R.id.signUpBtn).performClick();
        app.run(2000);
        assertEquals("You have signed up already", ShadowToast.getTextOfLatestToast());
        // Only the direct sign-up is stored; the app's attempt is refused with a toast and the
        // form stays open.
        assertEquals(1, app.backend.store.entries.size());
        assertTrue(!form.isFinishing());
    }
}
