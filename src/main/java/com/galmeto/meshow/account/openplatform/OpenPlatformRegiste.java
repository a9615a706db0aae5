/*
 * Activity that completes a third-party sign-up, opened by OpenPlatformLogin when the account is
 * not yet registered. onCreate takes the OpenPlatformHandler from the "loginer" extra, shows the
 * platform's logo and asks the handler to fetch the user's profile; results come back through
 * MessageDispatcher into onResult. Event 301 carries the profile result and leads to
 * loginer.register, 10001006 carries the registration result and opens RegisterSuccess, and 2109
 * carries a profile for an OpenPlatformRegister handler and resubmits registration. Each failure
 * shows a dialog whose retry listeners reuse loginer, progressBar and statusText, which is why
 * those fields are package-visible.
 */
package com.galmeto.meshow.account.openplatform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.account.OpenPlatformRegister;
import com.galmeto.meshow.account.RegisterSuccess;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.model.UserDetail;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.widget.DialogBuilder;
import com.galmeto.meshow.UserSession;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class OpenPlatformRegiste extends Activity implements ResultListener {

    private final String TAG = "OpenPlatformRegisting";

    /**
     * Shared with the retry listeners; released and cleared in onDestroy.
     */
    OpenPlatformHandler loginer;

    /**
     * Failures hide the spinner and set the status text; the retry listeners show the spinner and
     * syncing text again.
     */
    TextView statusText;
    ProgressBar progressBar;
    private String dispatcherToken;

    /**
     * 当前处理的消息类型
     *
     * @param event 当前处理的消息
     */
    @Override
    public final void onResult(final MessageEvent event) {
        Logger.info(TAG, "onMsg->" + event.getType());
        if (event.getType() == 301) {
            // Only rc -1 counts as a failed fetch; any other code goes on to registration.
            if (event.getRc() == -1) {// 如果获取用户信息失败
                progressBar.setVisibility(View.GONE);
                statusText.setText(R.string.get_userinfo_failed);
                DialogBuilder rdb = new DialogBuilder(OpenPlatformRegiste.this);
                rdb.setTitle(R.string.app_name);
                rdb.setMessage(OpenPlatformRegiste.this.getString(R.string.get_userinfo_failed));
                rdb.setPositiveButton(R.string.kk_retry, new RetryFetchUserInfoListener(this));
                rdb.setNegativeButton(R.string.kk_cancel, new CancelFetchUserInfoListener(this));
                rdb.create().show();
            } else {// 如果获取用户信息成功，注册此uid用户
                Logger.verbose(TAG, "get userinfo success and registe");

                // QqLoginHandler.register, for one, fetches the profile again when it holds no
                // nickname, which can lead to another 301 event instead of a registration.
                loginer.register(this);
            }
        } else if (event.getType() == 10001006) {
            if (event.getRc() == 0) {
                // Login state is updated and saved before leaving, so later screens find the
                // session already marked as logged in.
                UserSession.getInstance().updateLoginState();
                UserSession.getInstance().saveLoginInfo();
                int canInvite = event.getIntArg();
                Intent intent = new Intent(OpenPlatformRegiste.this, RegisterSuccess.class);
                String backClass = getIntent().getStringExtra("backClass");
                long roomId = getIntent().getLongExtra("roomId", 0);
                // backClass and roomId are copied only when present; roomId 0 counts as absent,
                // matching the default used when reading it.
                if (backClass != null) {
                    intent.putExtra("backClass", backClass);
                }
                if (roomId != 0) {
                    intent.putExtra("roomId", roomId);
                }
                // The event object must be a list; its elements are copied into a new ArrayList,
                // which is Serializable and so can travel as an extra.
                if (event.getObject() != null) {
                    ArrayList<Object> rooms = new ArrayList<Object>();
                    rooms.addAll((ArrayList<?>) event.getObject());
                    Logger.info(TAG, "roomList->" + rooms.size());
                    intent.putExtra("rooms", rooms);
                }

                intent.putExtra("canInvite", canInvite);
                // Login type 4 additionally passes roomLayout 1 to RegisterSuccess.
                if (UserSession.getInstance().getLoginType() == 4) {
                    intent.putExtra("roomLayout", 1);
                }
                // RegisterSuccess is started before the UserLogin screen and this activity are
                // finished.
                startActivity(intent);
                if (UserLogin.currentActivity != null) {
                    UserLogin.currentActivity.finish();
                }
                finish();
            } else {
                progressBar.setVisibility(View.GONE);
                // The status line shows the event's string argument, while the dialog text comes
                // from mapping rc through ErrorMessages.
                statusText.setText(event.getStrArg());
                DialogBuilder rdb = new DialogBuilder(OpenPlatformRegiste.this);
                rdb.setTitle(R.string.app_name);
                rdb.setMessage(OpenPlatformRegiste.this.getString(ErrorMessages.getErrorMessage(event.getRc())));
                rdb.setPositiveButton(R.string.kk_retry, new RetryRegisterUserListener(this));
                rdb.setNegativeButton(R.string.kk_cancel, new CancelRegisterUserListener(this));
                rdb.create().show();
            }

        } else if (event.getType() == 2109) {
            if (event.getRc() == 0 && event.getObject() != null) {
                UserDetail ud = (UserDetail) event.getObject();
                // The cast succeeds only when loginer is an OpenPlatformRegister; any other
                // handler throws ClassCastException here.
                OpenPlatformRegister ufr = (OpenPlatformRegister) loginer;
                // The new detail takes the open id from the detail held so far before replacing
                // it, so the platform id survives the swap.
                ud.setOpenId(ufr.getUserDetail().getOpenId());
                ufr.setUserDetail(ud);
                ufr.register(OpenPlatformRegiste.this);
            } else {
                progressBar.setVisibility(View.GONE);
                DialogBuilder rdb = new DialogBuilder(OpenPlatformRegiste.this);
                rdb.setTitle(R.string.app_name);
                rdb.setMessage(OpenPlatformRegiste.this.getString(R.string.get_userinfo_failed));
                rdb.setPositiveButton(R.string.kk_retry, new RetryFetchUserInfoAltListener(this));
                rdb.setNegativeButton(R.string.kk_cancel, new CancelFetchUserInfoAltListener(this));
                rdb.create().show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.kk_openpaltform_registe);

        loginer = (OpenPlatformHandler) getIntent().getSerializableExtra("loginer");
        // Registration with the dispatcher comes after this check, so a screen without a handler
        // gets no events and never touches the unset views.
        if (loginer == null) {
            MeshowUtil.showMessageDialogRes(this, R.string.kk_init_failed);
            return;
        }

        dispatcherToken = MessageDispatcher.getInstance().register(this);

        ImageView iv = (ImageView) findViewById(R.id.loading_logo);
        // Platform type picks the loading logo: 1, 2 and 20 each have their own drawable, 3 and 4
        // hide the image but keep its space, and other values keep the layout's default.
        switch (loginer.getPlatformType()) {
        case 1:
            iv.setImageResource(R.drawable.kk_qq_loading_logo);
            break;
        case 2:
            iv.setImageResource(R.drawable.kk_weibo_loading_logo);
            break;
        case 3:
        case 4:
            iv.setVisibility(View.INVISIBLE);
            break;
        case 20:
            iv.setImageResource(R.drawable.kk_weixin_loading_logo);
            break;
        default:
            break;
        }

        // Views are looked up before fetchUserInfo starts, so results delivered through onResult
        // can already update them.
        progressBar = (ProgressBar) findViewById(R.id.reg_progress);
        statusText = (TextView) findViewById(R.id.reg_txt);

        loginer.fetchUserInfo(this);

        MeshowUtil.setAppContext(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The token is null when onCreate returned early, so unregistering is skipped then.
        if (dispatcherToken != null) {
            MessageDispatcher.getInstance().unregister(dispatcherToken);
        }
        dispatcherToken = null;
        if (loginer != null) {
            // Lets the handler drop its state; QqLoginHandler, for example, discards its user
            // info.
            loginer.release();
        }
        loginer = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
