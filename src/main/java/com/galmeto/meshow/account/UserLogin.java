/*
 * Runs the login screen: it checks the typed account and password, or reuses a token saved for an
 * account picked from a dropdown, and queues a login request through HttpManager; it also starts
 * QQ, Weibo and WeChat authorization. Results come back later as MessageEvents through onResult,
 * after onCreate registers the activity with MessageDispatcher; onDestroy unregisters it. Each
 * entry point first sets loginType, and onResult reads it to decide what a login or registration
 * result means. On success it stores the account and token, then offers a room dialog, returns to
 * a room the caller asked for, or opens MainActivity on the caller's fragment. For an unregistered
 * third-party account it hands that provider's callback object to OpenPlatformRegiste.
 */
package com.galmeto.meshow.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.account.openplatform.OpenPlatformRegiste;
import com.galmeto.meshow.account.openplatform.QqLoginHandler;
import com.galmeto.meshow.account.openplatform.QqLoginListener;
import com.galmeto.meshow.account.openplatform.WeiboAuthListener;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.StatsBuffer;
import com.galmeto.meshow.contact.store.ChatDatabaseHelper;
import com.galmeto.meshow.message.MessageBoxDatabase;
import com.galmeto.meshow.model.ChatRoomRef;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.model.UserDetail;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.retrievepw.ForgotPassWordActivity;
import com.galmeto.meshow.room.RoomOpenpalterJalvebex;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.PageStats;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.util.RoomSelectDialog;
import com.galmeto.meshow.util.widget.KeyboardLayout;
import com.galmeto.meshow.widget.DialogBuilder;
import com.galmeto.meshow.widget.LoadingDialog;
import com.galmeto.meshow.wxapi.WXEntryActivity;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserLogin extends Activity implements View.OnClickListener, RoomEnterListener, ResultListener {

    EditText mAccountEdit;//邮箱、手机、id、ME号
    EditText mPasswordEdit;//密码

    Button mLoginButton;//登录按钮
    Button mIsShowPasswordButton;//密码可见按钮
    ImageButton mDeletePasswordButton;//删除密码按钮
    ImageButton mDeleteAccountButton;//删除登录账号按钮
    ImageButton mDropdownButton;//展开/收起按钮

    /**
     * Which flow is in progress: 0 for doLogin (typed fields or saved token), 1 for QQ, 2 for
     * Weibo, 20 for WeChat. onResult also accepts 11 and treats it as registration, but no method
     * in this class sets 11.
     */
    int loginType;
    private LoadingDialog loadingDialog;
    KeyboardLayout rootLayout;
    int keyboardHeight;
    int keyboardOffset;
    AccountListAdapter accountAdapter;
    /**
     * Rows backing accountAdapter, one map per saved account with "name" and "drawable" keys.
     */
    List dropdownData;
    ListView dropdownList;
    PopupWindow dropdownPopup;
    /**
     * Whether the dropdown counts as open; onClick reads it to choose between showing and
     * dismissing the popup.
     */
    boolean dropdownShowing;
    /**
     * True when doLogin must send the typed fields instead of savedToken. Touching the account
     * field sets it, onCreate clears it, and selectAccount sets it only when the picked account
     * has no token.
     */
    boolean passwordLogin = false;
    boolean firstLaunch = true;
    private final String wechatPackage = "com.tencent.mm";
    private final String weixinUrl = "http://weixin.qq.com/m";
    /**
     * Login requests built by HttpManager are queued here, and onDestroy flushes it.
     */
    private StatsBuffer statsBuffer = new StatsBuffer();
    /**
     * Passed unchanged to buildSearchRequest and UserSession.setLoginMode. onResult picks the
     * wrong-password text from it: -3 and -4 have their own messages and any other value gets the
     * general one. No code in this class changes it from -2.
     */
    int loginMode = -2;
    RelativeLayout.LayoutParams accountClearParams;
    private TextWatcher passwordWatcher = new PasswordTextWatcher(this);
    private TextWatcher accountWatcher = new AccountTextWatcher(this);

    /**
     * Runs on every dismissal, including taps outside the popup. It makes the clear button, which
     * onClick hides while the list is open, and the arrow button visible again.
     */
    private PopupWindow.OnDismissListener dropdownDismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {//popup被关闭后显示删除、箭头按钮

            mDeleteAccountButton.setVisibility(View.VISIBLE);
            mDropdownButton.setVisibility(View.VISIBLE);
        }
    };


    /**
     * Shows a prompt that cannot be cancelled, so the user must answer through
     * InstallConfirmListener or InstallCancelListener. checkWechatInstalled uses it both when
     * WeChat is missing and when it is too old.
     */
    private void showWechatDialog(Context context, int stringId) {
        DialogBuilder builder = new DialogBuilder(context);
        builder.setMessage(stringId);
        builder.setPositiveButton(R.string.wechat_confirm, new InstallConfirmListener(this));
        builder.setNegativeButton(R.string.wechat_donfirm, new InstallCancelListener(this));
        builder.setCancelable(Boolean.valueOf(false));
        builder.create().show();

    }

    /**
     * Goes through ensureLoadingDialog, so it still works after loadingDialog has been set to
     * null.
     */
    final void showLoginProgress() {
        ensureLoadingDialog();
        loadingDialog.show();
    }

    /**
     * The null check matters because onDestroy calls this, and the dialog may never have been
     * shown.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Builds the single progress dialog on first use. Back and outside touches cannot close it, so
     * it stays up until dismissLoading runs or the activity is destroyed.
     */
    private void ensureLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage(getString(R.string.kk_logining));
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
    }


    /**
     * Returns true only when WeChat is installed and reports a supported API level at or above the
     * threshold below. Otherwise it shows the matching prompt and returns false, and weChatLogin
     * then does nothing.
     */
    private boolean checkWechatInstalled() {
        PackageInfo weixin = null;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which leaves weixin null.
            weixin = getPackageManager().getPackageInfo(wechatPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        boolean isInstalled = weixin != null;
        if (!isInstalled) {
            showWechatDialog(this, R.string.wechat_not_install);
            return false;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        int wechatSdkVersion = api.getWXAppSupportAPI();
        // A lower reported level means the installed WeChat is too old for this login.
        boolean isSupportWXPlatform = wechatSdkVersion >= 570425345;
        if (!isSupportWXPlatform) {
            showWechatDialog(this, R.string.wechat_update_install);
            return false;
        }
        return true;
    }

    // 打开微信下载页面
    void openWechatDownloadPage() {
        // Opens weixinUrl with a VIEW intent; startActivity throws ActivityNotFoundException if no
        // installed app handles it.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(weixinUrl));
        startActivity(intent);
    }

    /**
     * Passes the caller's return target on to UserRegister: a room when roomId is positive,
     * otherwise the Fragment name if there is one. It then finishes, so registration replaces this
     * screen on the back stack.
     */
    private void goRegister() {
        Intent intent = new Intent(this, UserRegister.class);
        if (roomId > 0L) {
            intent.putExtra("backClass", "goldencoastgroup.chatroom");
            intent.putExtra("roomId", roomId);
        } else if (!TextUtils.isEmpty(fragmentName)) {
            intent.putExtra("Fragment", fragmentName);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Forwards the same return target as goRegister plus a fixed phoneSmsType; it does not finish,
     * so this screen stays on the back stack underneath.
     */
    private void goForgotPassword() {
        Intent intent = new Intent(this, ForgotPassWordActivity.class);
        intent.putExtra("phoneSmsType", 40000010);
        if (roomId > 0L) {
            intent.putExtra("backclass", "goldencoastgroup.chatroom");
            intent.putExtra("roomId", roomId);
        } else if (!TextUtils.isEmpty(fragmentName)) {
            intent.putExtra("Fragment", fragmentName);
        }
        startActivity(intent);
    }


    AccountManager accountManager;
    // 记录已保存账号
    ArrayList savedAccounts = new ArrayList();
    /**
     * Token stored for the account shown in the field. When it is non-empty and passwordLogin is
     * false, doLogin sends it instead of the password. onDestroy resets it to empty.
     */
    String savedToken;
    int savedCount = 0;
    Handler handler = new LoginHandler(this);

    /**
     * Checks field lengths, then queues one of two requests. Example: a prefilled account with a
     * token has the 12-character mask as its password, so it passes the six-character check, and
     * with passwordLogin false it sends buildDefaultRoomRequest(savedToken).
     */
    public final void doLogin() {
        loginType = 0;
        boolean ok = true;
        //登录信息校验
        String accountText = mAccountEdit.getText().toString();
        String passwordText = mPasswordEdit.getText().toString();

        // Only the first failing check is reported, account before password, and the failing field
        // gets focus.
        if (accountText == null || accountText.length() < 3) {
            MeshowUtil.showToast(this, getString(R.string.account_length_min_tip, 3));
            mAccountEdit.requestFocus();
            ok = false;
        } else if (passwordText == null || passwordText.length() < 6) {
            mPasswordEdit.requestFocus();
            MeshowUtil.showToast(this, getString(R.string.pwd_length_tip, 6));
            ok = false;
        }
        if (ok) {
            // The progress dialog stays up until onResult dismisses it or the activity is
            // destroyed.
            showLoginProgress();
            MeshowUtil.hideKeyboard(this, mPasswordEdit);
            // Typed credentials take priority once the user has touched the account field or
            // picked an account that has no token.
            if (passwordLogin) {
                String account = mAccountEdit.getText().toString();
                String psd = mPasswordEdit.getText().toString();
                ServerTask task = HttpManager.getInstance().buildSearchRequest(account, psd, loginMode);
                // A null task is skipped, so nothing is queued.
                if (task != null) {
                    statsBuffer.enqueue(task);
                }

            } else if (savedToken != null && !savedToken.equalsIgnoreCase("")) {
                ServerTask task = HttpManager.getInstance().buildDefaultRoomRequest(savedToken);
                if (task != null) {
                    statsBuffer.enqueue(task);
                }
            } else {
                String account = mAccountEdit.getText().toString();
                String psd = mPasswordEdit.getText().toString();
                ServerTask task = HttpManager.getInstance().buildSearchRequest(account, psd, loginMode);
                if (task != null) {
                    statsBuffer.enqueue(task);
                }

            }

        }
    }

    /**
     * Starts Weibo SSO authorization and sets loginType 2. It clears the other providers' objects
     * so that onResult's unregistered-account branch only has this callback to pass on. The SSO
     * result arrives through onActivityResult.
     */
    public void microbloggingButtonClick(View v) {

        loginType = 2;

        qqLoginHandler = null;
        weiboCallback = null;
        wechatRegister = null;

        weiboCallback = new OpenPlatformCallback();

        weiboAuthInfo = com.weibo.sdk.android.Weibo.getInstance("YOUR_WEIBO_APP_KEY", "http://api.weibo.com/oauth2/default.html");
        weiboHelper = new com.weibo.sdk.android.sso.SsoHandler(this, weiboAuthInfo);
        WeiboAuthListener listener = new WeiboAuthListener(this, weiboCallback);
        weiboHelper.authorize(listener);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (weiboHelper != null) {
            weiboHelper.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.kk_stay_here, R.anim.kk_out_to_right);
    }

    /**
     * Static reference to the live instance; onCreate sets it and onDestroy clears it.
     */
    public static Activity currentActivity;
    /**
     * Handle returned by MessageDispatcher.register, which onDestroy needs to unregister.
     */
    private String dispatcherToken;


    @Override
    public void onClick(View source) {
        if (savedAccounts == null || savedAccounts.size() < 0) {
            return;
        }
        if (dropdownPopup != null) {
            // The popup exists but is closed: show it under the account field, and hide the clear
            // button and cursor while it is open.
            if (!dropdownShowing) {
                dropdownPopup.showAsDropDown(mAccountEdit);
                mDeleteAccountButton.setVisibility(View.GONE);
                mAccountEdit.setCursorVisible(false);

                mDropdownButton.setImageResource(R.drawable.kk_active_arrow_up);
                dropdownShowing = true;
            } else {
                dropdownShowing = false;
                dropdownPopup.dismiss();
                dropdownPopup = null;

                mDropdownButton.setImageResource(R.drawable.kk_active_arrow_down);
            }
        } else {
            // Each row maps the account name and the delete icon, by key, onto the row's textview
            // and delete views.
            final ArrayList data = savedAccounts;
            dropdownData = new ArrayList();
            for (int i = 0; i < data.size(); i++) {
                HashMap item = new HashMap();
                item.put("name", data.get(i));
                item.put("drawable", R.drawable.kk_kecked_dialog_close_normal);
                dropdownData.add(item);
            }

            accountAdapter = new AccountListAdapter(this, this,
                    dropdownData, new String[]{"name", "drawable"}, new int[]{
                    R.id.textview, R.id.delete});
            dropdownList = new ListView(this);
            dropdownList.setAdapter(accountAdapter);
            dropdownList.setDivider(this.getResources().getDrawable(R.drawable.kk_box_line));

            // The popup is as wide as the account field, and the final true makes it focusable, so
            // it takes touches and key events while shown.
            dropdownPopup = new PopupWindow(dropdownList, mAccountEdit.getWidth(),
                    LayoutParams.WRAP_CONTENT, true);
            dropdownPopup.setOutsideTouchable(true);
            dropdownPopup.setBackgroundDrawable(this.getResources().getDrawable(
                    R.drawable.kk_box_bg));
            dropdownPopup.setOnDismissListener(dropdownDismissListener);
            // The flag is reset just before the check, so a newly built popup is always shown on
            // this press.
            dropdownShowing = false;

            if (!dropdownShowing) {
                dropdownShowing = true;
                dropdownPopup.showAsDropDown(mAccountEdit);
                mDeleteAccountButton.setVisibility(View.GONE);
                mAccountEdit.setCursorVisible(false);
                mDropdownButton.setImageResource(R.drawable.kk_active_arrow_up);
            } else {
                dropdownShowing = false;
                dropdownPopup.dismiss();
                dropdownPopup = null;

                mDropdownButton.setImageResource(R.drawable.kk_active_arrow_down);
            }
        }
    }

    /**
     * A dropdown row was picked: its account and saved token replace the fields' contents, so the
     * next login sends the token.
     */
    final void selectAccount(int position) {
        // The position indexes savedAccounts directly, so the adapter rows must keep the same
        // order as that list.
        String accountName = (String) savedAccounts.get(position);
        mAccountEdit.setText(accountName);
        savedToken = accountManager.getToken(accountName);
        // Without a saved token the user has to type a password, so the field is cleared and the
        // typed credentials will be sent.
        passwordLogin = TextUtils.isEmpty(savedToken);
        // The mask is only a placeholder; while passwordLogin stays false, doLogin sends the token
        // and ignores this text.
        mPasswordEdit.setText(passwordLogin ? "" : "************");
        dropdownShowing = false;
        dropdownPopup.dismiss();
        dropdownPopup = null;
        mDropdownButton.setImageResource(R.drawable.kk_active_arrow_down);
    }

    LinearLayout bottomBtnLayout;
    LinearLayout loginBtnLayout;
    // Read by UsernameFocusListener and PasswordFocusListener, which nothing registers: this
    // layout shows the accounts in the dropdown popup and has no password hint view.
    View passwordHintView;
    boolean hideAccountList;
    LayoutParams accountListParams;

    /**
     * Reloads the saved accounts; the dropdown is rebuilt from them at its next opening.
     */
    final void refreshAccountList() {
        savedAccounts = accountManager.getAccountNames();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.kk_user_login_new);
        currentActivity = this;
        dispatcherToken = MessageDispatcher.getInstance().register(this);

        bottomBtnLayout = (LinearLayout) findViewById(R.id.bottom_btn_layout);

        loginBtnLayout = (LinearLayout) findViewById(R.id.login_btn_layout);
        // accountManager must be set before getAccountNames is called further down.
        accountManager = AccountManager.getInstance(this);

        // Builds the progress dialog up front; later calls reuse it.
        ensureLoadingDialog();

        ImageView closebtn = (ImageView) findViewById(R.id.login_close_btn);
        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button registerbtn = (Button) findViewById(R.id.register_btn);
        registerbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goRegister();
            }
        });
        //重置密码layout监听
        LinearLayout forgetPasswordLayout = (LinearLayout) findViewById(R.id.login_forget_layout);
        forgetPasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goForgotPassword();
            }
        });

        mAccountEdit = (EditText) findViewById(R.id.edit_account);
        mPasswordEdit = (EditText) findViewById(R.id.edit_pwd);
        mLoginButton = (Button) findViewById(R.id.login_btn);
        mDropdownButton = (ImageButton) findViewById(R.id.dropdown_button);
        mDeletePasswordButton = (ImageButton) findViewById(R.id.delete_pwd_button);

        mDeleteAccountButton = (ImageButton) findViewById(R.id.delete_account_button);
        mIsShowPasswordButton = (Button) findViewById(R.id.is_show_password);

        // 关联登录过的账号信息
        savedAccounts = accountManager.getAccountNames();
        mDropdownButton.setOnClickListener(this);
        if (savedAccounts.size() > 0) {

            mDropdownButton.setOnClickListener(this);
            // Index 0 is prefilled, and its token, if any, lets the login button do a token login
            // without typing.
            String accountName = (String) savedAccounts.get(0);
            mAccountEdit.setText(accountName);
            savedToken = accountManager.getToken(accountName);


            // A token is stored: the field shows a fixed mask in password input, and the
            // show-password button is hidden.
            if (!(savedToken == null || savedToken.equalsIgnoreCase(""))) {
                mPasswordEdit.setText("************");
                passwordHidden = true;
                mIsShowPasswordButton.setVisibility(View.GONE);

                mIsShowPasswordButton.setBackgroundResource(R.drawable.kk_merger_enroll_show_btn);
                mPasswordEdit
                        .setInputType(InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // Records loginMode, which is still -2 here, in the shared session.
            UserSession.getInstance().setLoginMode(loginMode);

        } else {
            // No saved accounts: the dropdown arrow is hidden, the show-password button is shown,
            // and the login button starts disabled.
            mDropdownButton.setVisibility(View.GONE);

            mIsShowPasswordButton.setVisibility(View.VISIBLE);


            // 登录按钮不可用
            mLoginButton.setEnabled(false);

        }
        // 清空用户名输入框
        mDeleteAccountButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mAccountEdit.setText("");
            }
        });

        // 清空密码输入框
        mDeletePasswordButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mPasswordEdit.setText("");
            }
        });
        // getLayoutParams returns the view's own params object, so both setMargins calls change
        // the same instance. The right margin is first 5px, then 30dp when the arrow is visible,
        // which leaves room for the arrow button.
        accountClearParams = (RelativeLayout.LayoutParams) mDeleteAccountButton
                .getLayoutParams();
        accountClearParams.setMargins(0, 0, 5, 0);

        if (mDropdownButton.getVisibility() != View.GONE) {
            RelativeLayout.LayoutParams deleteAccountLayoutParams = (RelativeLayout.LayoutParams) mDeleteAccountButton
                    .getLayoutParams();
            deleteAccountLayoutParams.setMargins(0, 0, MeshowUtil.dp2px(this, 30.0F), 0);
            mDeleteAccountButton.setLayoutParams(deleteAccountLayoutParams);
        }

        // The prefilled account starts out as not typed: cursor and clear button hidden, and
        // passwordLogin false so that an existing token is used.
        mAccountEdit.setCursorVisible(false);
        passwordLogin = false;
        mDeleteAccountButton.setVisibility(View.GONE);
        mIsShowPasswordButton.setOnClickListener(new View.OnClickListener() {

            // Switches the password field between plain text and masked input, and flips
            // passwordHidden to match.
            public void onClick(View v) {
                if (passwordHidden) {
                    mPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    //密码可见
                    mIsShowPasswordButton.setBackgroundResource(R.drawable.kk_merger_enroll_eye_btn);
                    passwordHidden = false;
                } else {
                    mPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    //密码不可见
                    mIsShowPasswordButton.setBackgroundResource(R.drawable.kk_merger_enroll_show_btn);
                    passwordHidden = true;
                }
            }
        });

        mAccountEdit.addTextChangedListener(accountWatcher);
        mPasswordEdit.addTextChangedListener(passwordWatcher);
        dropdownShowing = false;
        // Losing focus hides the clear button; the next touch on the field can show it again.
        mAccountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean focused) {
                if (!focused) {
                    mDeleteAccountButton.setVisibility(View.GONE);
                }
            }
        });
        // Leaving the password field hides the show-password button, but only while the password
        // is masked.
        mPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean focused) {
                if (!focused) {
                    if (passwordHidden) {
                        mIsShowPasswordButton.setVisibility(View.GONE);

                    }
                }

            }
        });

        mLoginButton.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        doLogin();
                    }
                });
        mAccountEdit.setOnTouchListener(
                new View.OnTouchListener() {
                    // Any touch counts as manual entry: passwordLogin becomes true, so doLogin
                    // sends the typed fields even if a token was loaded. Returning false lets the
                    // EditText still handle the touch for focus and cursor placement.
                    public boolean onTouch(View v, MotionEvent event) {
                        // 手动输入账号后按输入的账号密码登录
                        passwordLogin = true;
                        mAccountEdit.setCursorVisible(true);
                        if (mAccountEdit.getText().toString().length() >= 1) {
                            mDeleteAccountButton.setVisibility(View.VISIBLE);
                        } else {
                            mDeleteAccountButton.setVisibility(View.GONE);
                        }
                        return false;
                    }
                });
        MeshowUtil.setAppContext(UserLogin.this);

        // -1 means the caller named no room to return to; onResult tests for -1, while goRegister
        // and goForgotPassword test for a value greater than 0.
        roomId = this.getIntent().getLongExtra("roomId", -1);
        fragmentName = this.getIntent().getStringExtra("Fragment");
        Logger.info("UserLogin", "hahahaha," + fragmentName);

        // The QQAuth instance is static in MeshowUtil and created only once, while the Tencent
        // instance belongs to each activity.
        if (MeshowUtil.qqAuth == null) {
            MeshowUtil.qqAuth = QQAuth.createInstance(
                    "YOUR_QQ_APP_ID", getApplicationContext());
        }
        if (tencent == null) {
            tencent = Tencent.createInstance(
                    "YOUR_QQ_APP_ID", getApplicationContext());
        }

        // Screens whose long side is at most 800 get tighter margins. Example: the edit block's
        // top margin is 20 + 34 + 101 = 155dp in pixels, with 11dp on each side, and the top image
        // sits 34dp from the top.
        if (AppPaths.screenLongSide <= 800) {
            int navbarHeight = MeshowUtil.dp2px(this, 34.0F);
            int topimgHeight = MeshowUtil.dp2px(this, 20.0F);
            int loginlayoutHeight = MeshowUtil.dp2px(this, 101.0F);
            int sideGap = MeshowUtil.dp2px(this, 11.0F);

            ImageView logintop = (ImageView) findViewById(R.id.login_top_bg);
            RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutparams.setMargins(0, navbarHeight, 0, 0);
            layoutparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            logintop.setLayoutParams(layoutparams);

            RelativeLayout loginlayout = (RelativeLayout) findViewById(R.id.login_edit_layout);
            layoutparams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutparams.setMargins(sideGap,
                    topimgHeight + navbarHeight + loginlayoutHeight, sideGap,
                    0);
            loginlayout.setLayoutParams(layoutparams);

        }

        rootLayout = (KeyboardLayout) findViewById(R.id.root_view);
        rootLayout.setOnKeyboardStateListener(new LoginToggleListener(this));

        rootLayout.getViewTreeObserver().addOnPreDrawListener(new LoginPreDrawListener(this));

        rootLayout.setOnClickListener(new RootClickListener(this));

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        currentActivity = null;
        weiboCallback = null;
        wechatRegister = null;

        qqLoginHandler = null;
        MessageDispatcher.getInstance().unregister(dispatcherToken);
        dispatcherToken = null;
        mAccountEdit = null;
        mPasswordEdit = null;

        dismissLoading();
        loadingDialog = null;
        if (roomOpener != null) {
            roomOpener.release();
            roomOpener = null;
        }


        if (qqLoginListener != null) {
            qqLoginListener.onCancel();
            qqLoginListener = null;
        }

        if (dropdownPopup != null) {
            dropdownPopup.dismiss();
            dropdownPopup = null;
        }
        savedToken = "";
        firstLaunch = true;
        statsBuffer.flush();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageStats.onPageResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dropdownShowing = false;
        return super.onTouchEvent(event);
    }

    @Override
    public final void onRoomEnter(long roomId) {
        // 清除该房间的聊天记录
        new ChatDatabaseHelper(getApplication(), roomId).deleteMessagesAsync(roomId);
        MessageBoxDatabase.getInstance(getApplication()).deleteAllMessages(roomId);
        UserSession.getInstance().clearRoomData(roomId);
    }

    Handler uiHandler = new LoginUiHandler(this);

    /**
     * -1 when the caller gave no room; see onCreate.
     */
    long roomId;
    String fragmentName;
    boolean showRoomDialog = true;

    @Override
    public final void onResult(MessageEvent event) {

        Logger.info("UserLogin", "onMsg->" + event.getType());

        if (10001013 == event.getType() && (loginType == 0 || loginType == 2
                || loginType == 11 || loginType == 1 || loginType == 20)) {
            int responseCode = event.getResultCode();
            if (responseCode == 0) {
                UserSession.getInstance().onLoginSuccess();

                String loginToken = UserSession.getInstance().getLoginToken();

                String account = event.getStringArg();
                int accountType = event.getIntArg();

                // A typed-password login keeps the account with its saved login (the encoded
                // credentials) for the dropdown; a token login sent that saved login itself.
                if (loginType == 0) {
                    // Skipped when either value is null or the server's token equals the account
                    // string.
                    if (loginToken != null && account != null
                            && !loginToken.equalsIgnoreCase(account)) {
                        accountManager.updateAccount(account, loginToken, accountType, 2);
                        accountManager.updateAccount(null, loginToken, 0, 3);
                    }
                }

                dismissLoading();
                // The event data may carry a default room; the dialog is offered only when its id
                // and type are both positive.
                final ChatRoomRef defaultRoom = (ChatRoomRef) event.getData();
                boolean shouldShowDialog = defaultRoom != null && defaultRoom.getRoomId() > 0 && defaultRoom.getRoomType() > 0;

                // The caller named no room. Example: with roomId -1, an empty fragmentName and no
                // default room, this screen just finishes and the screen below it shows.
                if (roomId == -1) {
                    if (shouldShowDialog) {
                        RoomSelectDialog dialog = new RoomSelectDialog(this, defaultRoom.getRoomId(), defaultRoom.getRoomType());
                        dialog.setOnSelectListener(new RoomSelectListener(this));
                        dialog.show();
                    } else {
                        // 回到首页
                        if (!TextUtils.isEmpty(fragmentName)) {
                            // CLEAR_TOP brings an existing MainActivity forward, removes the
                            // activities above it and passes it the Fragment name.
                            Intent intent = new Intent(UserLogin.this, MainActivity.class);
                            intent.putExtra("Fragment", fragmentName);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }

                        finish();
                    }
                } else {
                    if (shouldShowDialog) {
                        RoomSelectDialog dialog = new RoomSelectDialog(this, defaultRoom.getRoomId(), defaultRoom.getRoomType());
                        dialog.setOnSelectListener(new RoomSelectConfirmListener(this));
                        dialog.show();
                    } else {
                        // Returns to the caller through the action string it passed as backClass,
                        // bringing an existing instance to the front and passing it the room id.
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.setAction(getIntent().getStringExtra("backClass"));
                        Logger.info("UserLogin", "roomId=" + roomId);
                        intent.putExtra("roomId", roomId);
                        startActivity(intent);
                        finish();
                    }
                }
            } else {
                Logger.error("UserLogin", "login failed->" + responseCode);
                // 1070103 is handled by flow: for typed logins it means a wrong password, for
                // third-party logins an account with no local user yet.
                if (responseCode == 1070103) {
                    if (loginType == 0) {
                        dismissLoading();
                        if (loginMode == -3) {
                            MeshowUtil.showToast(UserLogin.this,
                                    getString(R.string.kk_id_pwd_wrong));
                        } else if (loginMode == -4) {
                            MeshowUtil.showToast(UserLogin.this,
                                    getString(R.string.kk_phone_pwd_wrong));
                        } else {
                            MeshowUtil
                                    .showToast(
                                            UserLogin.this,
                                            getString(R.string.kk_account_pwd_wrong));
                        }

                    } else if (loginType == 2) {

                        Logger.verbose("UserLogin", "==>not registed and registe this uid");
                        Intent regIntent = new Intent(this, OpenPlatformRegiste.class);
                        regIntent.putExtra("roomId", roomId);
                        String backClassName = getIntent().getStringExtra("backClass");

                        if (backClassName != null) {
                            regIntent.putExtra("backClass", backClassName);
                        }

                        regIntent.putExtra("loginer", weiboCallback);

                        // A failure to start registration is only logged; this screen finishes
                        // either way.
                        try {
                            startActivity(regIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        finish();
                    } else if (loginType == 1) {

                        Logger.verbose("UserLogin", "==>not registed and registe this uid");
                        Intent regIntent = new Intent(this, OpenPlatformRegiste.class);
                        regIntent.putExtra("roomId", roomId);

                        String backClassName = getIntent().getStringExtra("backClass");

                        if (backClassName != null) {
                            regIntent.putExtra("backClass", backClassName);
                        }

                        regIntent.putExtra("loginer", qqLoginHandler);

                        try {
                            startActivity(regIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        finish();
                    } else if (loginType == 20) {

                        Logger.verbose("UserLogin", "==>not registed and registe this uid");
                        Intent regIntent = new Intent(this, OpenPlatformRegiste.class);
                        regIntent.putExtra("roomId", roomId);
                        String backClassName = getIntent().getStringExtra("backClass");

                        if (backClassName != null) {
                            regIntent.putExtra("backClass", backClassName);
                        }

                        regIntent.putExtra("loginer", wechatRegister);

                        try {
                            startActivity(regIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        finish();
                    } else {
                        roomOpener.onLoginFailed();
                    }
                } else {
                    // Any other code is mapped by ErrorMessages to a string resource and shown
                    // with retry and cancel buttons.
                    dismissLoading();
                    int stringResId = ErrorMessages
                            .getErrorMessage(responseCode);
                    DialogBuilder builder = new DialogBuilder(this);
                    builder.setTitle(R.string.app_name);
                    builder.setMessage(getString(stringResId));
                    builder.setPositiveButton(R.string.kk_retry,
                            new LoginRetryListener(this));
                    builder.setNegativeButton(R.string.kk_cancel,
                            new LoginCancelListener(this));
                    builder.create().show();
                }
            }
        } else if (event.getType() == 10090) {//开始登陆
            showLoginProgress();
        } else if (event.getType() == 10001006) {//注册
            dismissLoading();
            event.getResultCode();

            // Registration results are used only while loginType is 11.
            if (loginType == 11) {
                if (event.getResultCode() == 0) {
                    UserSession
                            .getInstance().onRegisterSuccess();
                    Intent intent = new Intent(this,
                            RegisterSuccess.class);
                    if (event.getData() != null) {
                        // The rooms list is copied into a new ArrayList before it is put into the
                        // intent.
                        ArrayList rooms =
                                new ArrayList(
                                        (ArrayList) event
                                                .getData());
                        Logger.info("UserLogin",
                                "roomList->" + rooms.size());
                        intent.putExtra("rooms", (rooms));
                    }

                    String backClassName = getIntent().getStringExtra("backClass");
                    // RegisterSuccess is started only when there is a room or Fragment target;
                    // with neither, this screen just finishes.
                    if (roomId != -1) {
                        intent.putExtra("backClass", backClassName);
                        intent.putExtra("roomId", roomId);
                        startActivity(intent);
                    } else if (!TextUtils.isEmpty(fragmentName)) {
                        intent.putExtra("Fragment", fragmentName);
                        startActivity(intent);
                    }
                    finish();
                } else {
                    DialogBuilder builder = new DialogBuilder(
                            this);
                    builder.setTitle(R.string.app_name);
                    builder.setMessage(getString(ErrorMessages.getErrorMessage(event.getResultCode())));
                    builder.setPositiveButton(
                            R.string.kk_retry,
                            new RegisterRetryListener(this));
                    builder.setNegativeButton(
                            R.string.kk_cancel,
                            new RegisterCancelListener(this));
                    builder.create().show();
                }
            }
        } else {
            switch (event.getType()) {
                // WeChat authorization response: errCode 0 sends resp.code to
                // HttpManager.weChatLogin and shows progress with a WeChat-specific message. Any
                // other errCode is ignored.
                case 2110: {
                    if (event.getData() != null) {
                        SendAuth.Resp resp = (SendAuth.Resp) event.getData();
                        switch (resp.errCode) {
                            case 0:
                                HttpManager.getInstance().weChatLogin(resp.code);
                                // This step is skipped only after onDestroy has set the dialog to
                                // null.
                                if (loadingDialog != null) {
                                    loadingDialog.setMessage(getString(R.string.wechat_login_authorize_loading));
                                    showLoginProgress();
                                }
                        }
                    }
                    break;
                }
                // WeChat user details: the openId and access token are copied into
                // wechatRegister's user info, then startLogin is called on it. A non-zero code
                // ends the attempt with a toast.
                case 2108: {
                    int responseCode = event.getResultCode();
                    if (responseCode == 0) {
                        if (event.getData() != null) {
                            UserDetail result = (UserDetail) event.getData();
                            wechatRegister.getUserInfo().setOpenId(result.getOpenId());
                            wechatRegister.getUserInfo().setAccessToken(result.getAccessToken());
                            wechatRegister.startLogin();
                        }
                    } else {
                        dismissLoading();
                        MeshowUtil.showToastRes(this, R.string.wechat_login_authorize_failure);
                    }
                }
            }
        }
    }

    // 删除已保存账号的确认对话框
    @SuppressLint("ResourceAsColor")
    public final void showDeleteAccountDialog(final ArrayList savedAccounts,
                                              final int position) {
        DialogBuilder builder = new DialogBuilder(this);
        builder.setNegativeColor(R.color.kk_custom_dialog_btn_stake_color);

        builder.setMessage(R.string.delete_account_info);

        builder.setCheckBox(true, " " + getString(R.string.delete_account_chat_msg));


        builder.setPositiveButton(R.string.delete_account_btn, new DeleteAccountListener(this, savedAccounts, position, builder));

        builder.setNegativeButton(R.string.kk_cancel, null);
        builder.create().show();
    }

    /**
     * True while the password field uses masked input; the show-password button and the password
     * focus listener read it.
     */
    boolean passwordHidden = true;

    QqLoginHandler qqLoginHandler;
    private QqLoginListener qqLoginListener;
    private Tencent tencent;

    /**
     * 开始qq授权登录
     *
     * @param v
     */
    public void qqLoginButtonClick(View v) {
        wechatRegister = null;
        qqLoginHandler = null;
        weiboCallback = null;
        loginType = 1;
        qqLoginHandler = new QqLoginHandler();

        if (!MeshowUtil.qqAuth.isSessionValid()) {
            qqLoginListener = new QqLoginListener(this, qqLoginHandler);

            MeshowUtil.qqAuth.login(this, "all", qqLoginListener);
        } else {
            MeshowUtil.qqAuth.logout(this);
        }

    }

    /**
     * Created for each WeChat attempt, filled in by event 2108, and handed to OpenPlatformRegiste
     * if the account has no local user.
     */
    OpenPlatformRegister wechatRegister;

    /**
     * Does nothing unless checkWechatInstalled passes. Otherwise it starts WXEntryActivity with
     * loginType wechat_login, and onResult expects the response as event 2110.
     */
    public void weChatLogin(View v) {
        // 微信登录
        if (this.checkWechatInstalled()) {
            wechatRegister = null;
            weiboCallback = null;
            qqLoginHandler = null;
            wechatRegister = new OpenPlatformRegister();
            loginType = 20;
            Intent loginIntent = new Intent(this, WXEntryActivity.class);
            loginIntent.putExtra("loginType", "wechat_login");
            startActivity(loginIntent);
        }
    }


    /**
     * Released in onDestroy; onResult also reports failed logins to it for flows other than 0, 1,
     * 2 and 20.
     */
    RoomOpenpalterJalvebex roomOpener;

    /**
     * Kept so onActivityResult can forward the SSO result; it stays null until the first Weibo
     * attempt.
     */
    private com.weibo.sdk.android.sso.SsoHandler weiboHelper;
    private com.weibo.sdk.android.Weibo weiboAuthInfo;
    OpenPlatformCallback weiboCallback;
}
