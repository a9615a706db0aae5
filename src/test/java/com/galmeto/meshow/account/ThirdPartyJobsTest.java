/*
 * Signs in through QQ, Weibo and WeChat against the in-process backend, where each platform's
 * consent page shows as an alert dialog that allow accepts. A first sign-in creates the account
 * and opens the profile step, which completeProfile fills before checking what the backend stored.
 * WeChat sign-in needs its package reported as installed, which wechat provides; without it the
 * app offers the download page.
 */
package com.galmeto.meshow.account;

import static org.junit.Assert.*;

import android.content.DialogInterface;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppRunner;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(AppRunner.Runner.class)
public class ThirdPartyJobsTest {

    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
        // a new process: no QQ session is held yet
        com.galmeto.meshow.util.MeshowUtil.qqAuth = null;
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The platform's page asks the user; the user allows. */
    private void allow() {
        // Waits up to 10 seconds for the consent dialog to show before pressing its positive
        // button; clicking earlier would find no dialog.
        app.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void qqSignInFirstTimeRegisters() {
        Jobs.start(app);
        UserLogin login = Jobs.openSignIn(app);
        login.findViewById(R.id.qq_login).performClick();
        allow();
        RegisterSuccess profile = Jobs.waitFor(app, RegisterSuccess.class);
        long id = UserSession.getInstance().getUserId();
        // The new user's open id under key 1 maps back to the same user, so the QQ account is
        // linked to the signed-in user.
        assertEquals(id, (long) app.backend.store.byOpenId(1, app.backend.store.users.get(id).openIds.get(1)).id);
        completeProfile(profile);
        assertEquals("Lan Qiu", app.backend.store.users.get(id).nickname);
    }

    @Test
    public void weiboSignInFirstTimeRegisters() {
        Jobs.start(app);
        UserLogin login = Jobs.openSignIn(app);
        login.findViewById(R.id.weibo_login).performClick();
        allow();
        RegisterSuccess profile = Jobs.waitFor(app, RegisterSuccess.class);
        long id = UserSession.getInstance().getUserId();
        // The Weibo sign-in stores its open id under key 2; the WeChat test checks key 20.
        assertNotNull(app.backend.store.users.get(id).openIds.get(2));
        completeProfile(profile);
    }

    @Test
    public void weChatSignInFirstTimeRegisters() {
        Jobs.start(app);
        // Registers the WeChat package with the package manager so the app sees it installed and
        // goes on to the WeChat sign-in.
        org.robolectric.Shadows.shadowOf(app.current().getPackageManager()).installPackage(wechat());
        UserLogin login = Jobs.openSignIn(app);
        login.findViewById(R.id.wechat_login).performClick();
        allow();
        RegisterSuccess profile = Jobs.waitFor(app, RegisterSuccess.class);
        long id = UserSession.getInstance().getUserId();
        assertNotNull(app.backend.store.users.get(id).openIds.get(20));
        completeProfile(profile);
    }

    @Test
    public void weChatMissingOffersItsDownloadPage() {
        Jobs.start(app);
        UserLogin login = Jobs.openSignIn(app);
        login.findViewById(R.id.wechat_login).performClick();
        Jobs.tapInDialog(app, R.id.positive_button);
        app.run(300);
        // With WeChat not installed, confirming the dialog sends the download page out as an
        // intent, and the user stays on the sign-in screen, signed out.
        assertEquals("http://weixin.qq.com/m", app.external.get(app.external.size() - 1).getDataString());
        assertSame(login, app.current());
        assertTrue(UserSession.getInstance().isLoggedOut());
    }

    private static android.content.pm.PackageInfo wechat() {
        android.content.pm.PackageInfo p = new android.content.pm.PackageInfo();
        p.packageName = "com.tencent.mm";
        p.applicationInfo = new android.content.pm.ApplicationInfo();
        p.applicationInfo.packageName = p.packageName;
        return p;
    }

    /** The profile step: a nickname, woman, the first recommended room left out; then Done. */
    private void completeProfile(RegisterSuccess profile) {
        long id = UserSession.getInstance().getUserId();
        Jobs.type(profile, R.id.username_edit, "Lan Qiu");
        Jobs.click(profile, R.id.woman_choice);
        // Lays out the profile screen so the grid of recommended rooms has child views to click.
        Jobs.layout(profile);
        android.widget.GridView grid = (android.widget.GridView) profile.findViewById(R.id.content);
        long skipped = ((com.galmeto.meshow.model.RoomInfo) grid.getAdapter().getItem(0)).getRoomId();
        int offered = grid.getAdapter().getCount();
        // Tapping the first room deselects it, so the user ends up following every offered room
        // but this one: offered - 1 follows.
        grid.getChildAt(0).performClick();
        Jobs.click(profile, R.id.login);
        Jobs.waitFor(app, MainActivity.class);
        com.galmeto.server.Store.User u = app.backend.store.users.get(id);
        assertEquals(0, u.gender);
        assertFalse(u.follows.contains(skipped));
        assertEquals(offered - 1, u.follows.size());
        assertTrue(UserSession.getInstance().isLoggedIn());
    }
}
