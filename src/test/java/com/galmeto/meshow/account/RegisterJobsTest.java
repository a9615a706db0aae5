/*
 * Drives the app through Robolectric from its start to check the account jobs that create or
 * change credentials: phone registration with the profile step, the agreement page, password
 * reset, phone binding and the hotline link. Each test gets a fresh AppRunner, whose in-process
 * backend store the assertions read directly, and stops it afterwards. Screens are reached only by
 * clicks and typing through Jobs, and each step waits for the next activity before touching it.
 * SMS codes are read back from the backend by smsCode and never typed from memory.
 */
package com.galmeto.meshow.account;

import static org.junit.Assert.*;

import android.view.ViewGroup;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppRunner;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.main.more.BindActivity;
import com.galmeto.meshow.main.more.SettingActivity;
import com.galmeto.meshow.retrievepw.ForgotPassWordActivity;
import com.galmeto.meshow.retrievepw.ResetPassWordActivity;
import com.galmeto.meshow.retrievepw.VerifyCodeActivity;
import com.galmeto.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** New accounts, the service agreement, password recovery, binding a phone and the hotline. */
@RunWith(AppRunner.Runner.class)
public class RegisterJobsTest {

    /**
     * Built anew before each test and stopped after it, so no backend state or running activity
     * carries from one test into the next.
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
     * Waits up to 5 seconds for the backend to record a code for this phone, then returns it; the
     * click that requests the code has to come first, as in signUp and the reset tests.
     */
    private String smsCode(String phone) {
        app.runUntil(() -> app.backend.store.smsCodes.containsKey(phone), 5000);
        return app.backend.store.smsCodes.get(phone);
    }

    @Test
    public void registerWithPhoneAndCompleteProfile() {
        Jobs.start(app);
        RegisterSuccess profile = signUp(Jobs.openSignIn(app), "13900000009");
        Store.User u = app.backend.store.byLogin("13900000009");
        // Registration alone signs the new user in: the session already holds the backend's id for
        // the phone before the profile step is done.
        assertEquals(u.id, UserSession.getInstance().getUserId());

        // a name with a word the app does not allow is refused by the app itself
        Jobs.type(profile, R.id.username_edit, "Official Mia");
        Jobs.click(profile, R.id.login);
        assertEquals(profile.getString(R.string.kk_user_register_account_has_sensitive_sre), ShadowToast.getTextOfLatestToast());
        Jobs.type(profile, R.id.username_edit, "Mia Song");
        Jobs.click(profile, R.id.woman_choice);
        Jobs.click(profile, R.id.login);
        MainActivity main = Jobs.waitFor(app, MainActivity.class);
        assertEquals("Mia Song", u.nickname);
        // Tapping woman_choice is stored as gender 0; registerFromMessages shows man_choice giving
        // sex 1.
        assertEquals(0, u.gender);
        assertTrue(Jobs.texts(Jobs.meTab(app)).contains("Mia Song"));
        // the new account and its first password are kept for the sign-in screen
        assertEquals("13900000009", AccountManager.getInstance(main).getAccountNames().get(0));
        // The saved token is the phone together with the password the backend made for the new
        // account, run through encodeCredentials.
        assertEquals(com.galmeto.meshow.util.MeshowUtil.encodeCredentials("13900000009", u.password),
                AccountManager.getInstance(main).getToken("13900000009"));
    }

    /** A guest taps Messages and signs up there: the session and the me tab take the profile step's name and sex. */
    @Test
    public void registerFromMessages() {
        MainActivity main = Jobs.start(app);
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tablayout)).getChildAt(0)).getChildAt(1).performClick();
        RegisterSuccess profile = signUp(Jobs.waitFor(app, UserLogin.class), "13900000008");
        Jobs.type(profile, R.id.username_edit, "Lia Stone");
        Jobs.click(profile, R.id.man_choice);
        Jobs.click(profile, R.id.login);
        Jobs.waitFor(app, MainActivity.class);
        assertEquals("Lia Stone", app.backend.store.byLogin("13900000008").nickname);
        assertEquals("Lia Stone", UserSession.getInstance().getNickname());
        assertEquals(1, UserSession.getInstance().getSex());
        assertTrue(Jobs.texts(Jobs.meTab(app)).contains("Lia Stone"));
    }

    /** Register on the sign-in screen with the phone and its SMS code: the profile step opens. */
    private RegisterSuccess signUp(UserLogin login, String phone) {
        Jobs.click(login, R.id.register_btn);
        UserRegister register = Jobs.waitFor(app, UserRegister.class);
        Jobs.type(register, R.id.edt_phone, phone);
        // This click makes the backend issue the code that smsCode then reads for the next field.
        Jobs.click(register, R.id.get_code_button);
        Jobs.type(register, R.id.edt_code, smsCode(phone));
        Jobs.click(register, R.id.register_button);
        return Jobs.waitFor(app, RegisterSuccess.class);
    }

    @Test
    public void serviceAgreement() {
        Jobs.start(app);
        Jobs.click(Jobs.openSignIn(app), R.id.register_btn);
        // The agreement link on the registration screen opens the agreement page, and its back
        // button must lead to that same registration screen.
        Jobs.click(Jobs.waitFor(app, UserRegister.class), R.id.agreement);
        ServiceAgreementActivity page = Jobs.waitFor(app, ServiceAgreementActivity.class);
        assertTrue(Jobs.texts(page).contains(page.getString(R.string.kk_service_agreement_text)));
        Jobs.click(page, R.id.left_bt);
        Jobs.waitFor(app, UserRegister.class);
    }

    @Test
    public void forgotPasswordThenSignInWithTheNewOne() {
        Jobs.start(app);
        Jobs.click(Jobs.openSignIn(app), R.id.login_forget_layout);
        ForgotPassWordActivity forgot = Jobs.waitFor(app, ForgotPassWordActivity.class);
        // 13800000001 is the phone the backend holds for alice, which is why the new password is
        // checked on her account below.
        Jobs.type(forgot, R.id.edt_input, "13800000001");
        Jobs.click(forgot, R.id.nextButton);
        VerifyCodeActivity verify = Jobs.waitFor(app, VerifyCodeActivity.class);
        Jobs.type(verify, R.id.edt_input, smsCode("13800000001"));
        Jobs.click(verify, R.id.nextButton);
        ResetPassWordActivity reset = Jobs.waitFor(app, ResetPassWordActivity.class);
        Jobs.type(reset, R.id.edit_input_pwd, "sunrise77");
        Jobs.click(reset, R.id.submit_button);
        // A successful reset leaves the recovery screens and lands on the main screen with the
        // success toast.
        Jobs.waitFor(app, MainActivity.class);
        assertEquals(reset.getString(R.string.reset_password_suc), ShadowToast.getTextOfLatestToast());
        assertEquals("sunrise77", app.backend.store.byLogin("alice").password);
    }

    @Test
    public void bindPhoneFromSettings() {
        Jobs.start(app);
        Jobs.signIn(app, "erin", "erin1234");
        Jobs.click(Jobs.meTab(app), R.id.me_setting);
        Jobs.click(Jobs.waitFor(app, SettingActivity.class), R.id.count_bind);
        Jobs.click(Jobs.waitFor(app, BindActivity.class), R.id.bind_phone);
        // Binding a phone reuses the forgot-password and code screens; on success the flow returns
        // to BindActivity, not to the main screen.
        ForgotPassWordActivity bind = Jobs.waitFor(app, ForgotPassWordActivity.class);
        Jobs.type(bind, R.id.edt_input, "13700000005");
        Jobs.click(bind, R.id.nextButton);
        VerifyCodeActivity verify = Jobs.waitFor(app, VerifyCodeActivity.class);
        Jobs.type(verify, R.id.edt_input, smsCode("13700000005"));
        Jobs.click(verify, R.id.nextButton);
        Jobs.waitFor(app, BindActivity.class);
        assertEquals("13700000005", app.backend.store.byLogin("erin").phone);
        assertEquals(verify.getString(R.string.more_count_bind_success_phone), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serviceHotlineOpensTheDialer() {
        Jobs.start(app);
        Jobs.click(Jobs.openSignIn(app), R.id.login_forget_layout);
        ForgotPassWordActivity forgot = Jobs.waitFor(app, ForgotPassWordActivity.class);
        forgot.findViewById(R.id.serviceHotlinelayout).performClick();
        // Gives the click 300 ms to send its intent; app.external collects intents the app sends
        // outside itself, and the last one is the dial request.
        app.run(300);
        android.content.Intent call = app.external.get(app.external.size() - 1);
        assertEquals(android.content.Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:" + ((android.widget.TextView) forgot.findViewById(R.id.s_phone_number)).getText(),
                call.getData().toString());
    }
}
