/*
 * Activity that runs a third-party platform login inside a WebView and reacts to the resulting
 * events. onCreate reads a serializable OpenPlatformHandler from the "loginer" extra, registers
 * with MessageDispatcher and loads the handler's login URL; LoginWebViewClient spots the redirect
 * and calls back into the handler. Results return through onResult: event type 300 starts the
 * handler's login, and type 10001013 either routes to the requested screen, hands the same handler
 * to OpenPlatformRegiste, or offers retry and cancel. loginer and progressDialog are
 * package-visible so the web clients and dialog listeners share them.
 */
package com.galmeto.meshow.account.openplatform;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.widget.DialogBuilder;
import com.umeng.analytics.MobclickAgent;

public class OpenPlatformLogin extends Activity implements ResultListener {

    private final String TAG = "OpenPlatformLogin";

    private WebView webView;
    /**
     * Set from the intent in onCreate; if the extra is missing it stays null and no URL is loaded.
     */
    OpenPlatformHandler loginer;
    /**
     * Created lazily by showLoginProgress and reused; the web clients and the retry listener show,
     * relabel and dismiss this same dialog.
     */
    ProgressDialog progressDialog;
    /**
     * Token from MessageDispatcher.register, needed to unregister in onDestroy.
     */
    private String dispatcherToken;

    /**
     * 当前处理的消息类型
     *
     * @param event 当前处理的消息
     */
    @Override
    public final void onResult(MessageEvent event) {
        Logger.info(TAG, "onMsg->" + event.getType());
        switch (event.getType()) {
            case 300:
                if (event.getRc() == 0) {// 获取用户信息成功后登录
                    Logger.verbose(TAG, "getUid success and login");
                    // login() is started and the dialog shown again so it covers the request; the
                    // outcome arrives later as a 10001013 event.
                    loginer.login();
                    showLoginProgress();
                } else {
                    MeshowUtil.showMessageDialog(OpenPlatformLogin.this, getString(R.string.get_userinfo_failed));
                }
                break;
            case 10001013:
                int ret = event.getRc();
                if (ret == 0) {
                    progressDialog.dismiss();
                    // With no backClass extra the target depends on the Fragment extra: empty
                    // means just closing the UserLogin screen underneath, otherwise MainActivity
                    // is brought up with CLEAR_TOP and told which fragment to show.
                    if (getIntent().getStringExtra("backClass") == null) {
                        String fmStr = getIntent().getStringExtra("Fragment");
                        if (TextUtils.isEmpty(fmStr)) {
                            if (UserLogin.currentActivity != null) {
                                UserLogin.currentActivity.finish();
                            }
                        } else {
                            Intent fmIntent = new Intent(OpenPlatformLogin.this, MainActivity.class);
                            fmIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            fmIntent.putExtra("Fragment", fmStr);
                            startActivity(fmIntent);
                        }
                    } else {
                        // backClass is used as an intent action, and REORDER_TO_FRONT brings an
                        // existing instance of the target forward instead of stacking a new one; a
                        // missing roomId is passed on as -1.
                        String backName = getIntent().getStringExtra("backClass");
                        Intent newIntent = new Intent();
                        newIntent.setAction(backName);
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        long roomId = getIntent().getLongExtra("roomId", -1l);
                        Logger.info(TAG, "roomId=" + roomId);
                        newIntent.putExtra("roomId", roomId);

                        if (UserLogin.currentActivity != null) {
                            UserLogin.currentActivity.finish();
                        }

                        startActivity(newIntent);
                    }
                    // Every success path ends by finishing this activity.
                    finish();
                } else {
                    Logger.error(TAG, "login failed->" + ret);
                    if (ret == 1070103) {// 未注册
                        Logger.verbose(TAG, "==>not registed and registe this uid");
                        progressDialog.dismiss();
                        // The same handler travels to the register screen in the loginer extra
                        // along with backClass and roomId; here a missing roomId becomes 0, not -1
                        // as on the success path.
                        Intent intent = new Intent(OpenPlatformLogin.this, OpenPlatformRegiste.class);
                        String backClass = getIntent().getStringExtra("backClass");
                        long roomId = getIntent().getLongExtra("roomId", 0);
                        intent.putExtra("backClass", backClass);
                        intent.putExtra("roomId", roomId);
                        intent.putExtra("loginer", loginer);
                        // A failure to start the register screen is only printed; this activity
                        // still finishes.
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        finish();
                    } else {
                        progressDialog.dismiss();
                        // Any other nonzero code is mapped to a string resource by ErrorMessages
                        // and shown with a retry button, which reruns loginer.login(), and a
                        // cancel button handled by CancelLoginClickListener.
                        int errId = ErrorMessages.getErrorMessage(ret);
                        DialogBuilder rdb = new DialogBuilder(OpenPlatformLogin.this);
                        rdb.setTitle(R.string.app_name);
                        rdb.setMessage(OpenPlatformLogin.this.getString(errId));
                        rdb.setPositiveButton(R.string.kk_retry, new RetryLoginClickListener(OpenPlatformLogin.this));
                        rdb.setNegativeButton(R.string.kk_cancel, new CancelLoginClickListener(OpenPlatformLogin.this));
                        rdb.create().show();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, otherwise Android throws when
        // the feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.kk_openpaltform_login);
        // The dialog is shown first so it covers page loading until LoginChromeClient dismisses it
        // at 100 percent.
        showLoginProgress();

        webView = (WebView) this.findViewById(R.id.webview);
        dispatcherToken = MessageDispatcher.getInstance().register(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // All stored cookies are wiped so no earlier session cookie reaches the login page.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        webView.setWebViewClient(new LoginWebViewClient(this));
        webView.setWebChromeClient(new LoginChromeClient(this));

        loginer = (OpenPlatformHandler) getIntent().getSerializableExtra("loginer");
        // With no handler nothing is loaded and the activity stays open behind the error dialog,
        // though it is already registered for events.
        if (loginer == null) {
            MeshowUtil.showMessageDialogRes(this, R.string.kk_init_failed);
            return;
        }

        webView.loadUrl(loginer.getLoginUrl());

        MeshowUtil.setAppContext(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops dispatcher events from reaching the destroyed activity.
        MessageDispatcher.getInstance().unregister(dispatcherToken);
        dispatcherToken = null;
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        // The WebView cache is cleared before the view is destroyed and its reference dropped.
        webView.clearCache(true);
        webView.destroy();
        webView = null;
    }

    /**
     * Creates the dialog on first use with the logging-in message, then shows it; later calls
     * reuse the same dialog and keep whatever message it was last given.
     */
    private void showLoginProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.kk_logining));
        }
        progressDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MobclickAgent session tracking, paired with the onResume call below.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
