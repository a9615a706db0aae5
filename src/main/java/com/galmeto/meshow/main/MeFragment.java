/*
 * Shows the signed-in user's profile summary (avatar, nickname, coin balance, task reward text,
 * stealth state) with tappable entries that open other screens, and sends visitors to login with
 * default texts and avatar instead. onCreateView inflates the layout once and returns the cached
 * view afterwards. onActivityCreated binds views, click listeners and the MessageDispatcher
 * registration only for the first inflation, then fills the header. onResume realigns the two row
 * arrows and refreshes stealth and coins. onResult redraws parts of the header from the
 * UserSession singleton as dispatched events arrive, and onDestroy drops the registration.
 */
package com.galmeto.meshow.main;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.fillmoney.PaymentMethods;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.download.FileDownloadManager;
import com.galmeto.meshow.http.download.DownloadTask;
import com.galmeto.meshow.main.liveroom.contacts.MyGroups;
import com.galmeto.meshow.main.more.SettingActivity;
import com.galmeto.meshow.main.myfollow.MyLoveActivity;
import com.galmeto.meshow.model.UserCardInfo;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.ServiceCenter;
import com.galmeto.meshow.task.TaskActivity;
import com.galmeto.meshow.util.EventCodes;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.viewed.ViewedActivity;
import com.galmeto.meshow.widget.CircleImageView;
import com.galmeto.meshow.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class MeFragment extends Fragment implements View.OnClickListener, ResultListener {

    private static final String TAG = MeFragment.class.getSimpleName();
    private final String recommendUrl = "http://www.app.example/m/recommend/android.php";
    private View rootView;
    private LinearLayout historyLayout;
    private LinearLayout settingLayout;
    private LinearLayout stageLayout;
    private LinearLayout groupsLayout;
    private LinearLayout chargeLayout;
    private LinearLayout taskLayout;
    private LinearLayout attentionLayout;
    private LinearLayout helpCenterLayout;
    private LinearLayout storeLayout;
    private CircleImageView headImage;
    private TextView loginRegisterText;
    private TextView chargeText;
    private TextView taskText;
    private ImageView taskArrow;
    private ImageView chargeArrow;
    private LoadingDialog loadingDialog;
    private ImageView stealthSwitch;
    private ImageView stealthIcon;
    /**
     * Id returned by MessageDispatcher.register in onActivityCreated; onDestroy hands it back to
     * unregister and then clears it.
     */
    private String userInfoListenerId;
    /**
     * Natural widths of the task and charge rows, measured in each onResume.
     */
    private int taskLayoutWidth = 0;
    private int chargeLayoutWidth = 0;
    /**
     * Positive gap between the two row widths that was added to the narrower row's arrow margin;
     * it is kept so the next onResume can subtract it again.
     */
    private int widthDifference = 0;
    /**
     * leftArrowParams holds chargeArrow's layout params and rightArrowParams holds taskArrow's;
     * each is set only when that arrow gets shifted.
     */
    private LinearLayout.LayoutParams leftArrowParams, rightArrowParams;
    /**
     * Set true by onCreateView when it returns the cached view and never cleared here, so view
     * binding and listener registration happen only for the first inflation.
     */
    private boolean rootViewReused;
    /**
     * Values of arrowState that record which arrow's left margin currently includes
     * widthDifference.
     */
    private final int TASK_ARROW_SHIFTED = 0;
    private final int CHARGE_ARROW_SHIFTED = 1;
    /**
     * -1 means neither arrow was shifted.
     */
    private int arrowState = -1;

    /**
     * Visitors get the default avatar with no border, the login/register label, the logged-out
     * payment text from app config and the task text; signed-in users go through refreshHeadImage,
     * which also refreshes coins, task text and nickname.
     */
    private void refreshUserInfo() {
        Logger.info(TAG, "this is Visitor or not ===========" + UserSession.getInstance().isVisitor());
        if (UserSession.getInstance().isVisitor()) {// 若没有登录
            headImage.setBorderVisible(false);
            headImage.setImageResource(R.drawable.kk_me_default_head_sculpture);
            loginRegisterText.setText(R.string.kk_login_register);
            chargeText.setText(UserSession.getInstance().getAppConfig().getUnloginPayment());
            refreshTaskText();

        } else {
            refreshHeadImage();
        }
    }


    private void refreshCoins(long coins) {
        // Returns early while views are not yet bound, since this is also reached from onResume
        // and from dispatcher events.
        if (chargeText == null) {
            return;
        }
        // A positive balance is formatted into the logged-in payment template; zero or a negative
        // value uses the zero-balance text instead.
        if (coins > 0) {
            String text = String.format(UserSession.getInstance().getAppConfig().getLoginPayment(), MeshowUtil.formatLongNumber(coins));
            SpannableStringBuilder span = new SpannableStringBuilder(text);
            // When the text contains that marker, everything from index 3 to the end is recolored;
            // SPAN_EXCLUSIVE_INCLUSIVE would also color text later appended at the end.
            if (text.indexOf("秀币") >= 0) {
                try {
                    int start = 3;
                    ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#fff152"));
                    span.setSpan(span1, start, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            chargeText.setText(span);
        } else {
            chargeText.setText(UserSession.getInstance().getAppConfig().getLoginPaymentZero());
        }
    }

    /**
     * The switch is hidden when stealth is unavailable; otherwise it is shown with an image
     * matching the current state, and the icon is visible only while stealth is on.
     */
    private void refreshStealthState() {
        if (stealthSwitch == null || stealthIcon == null) {
            return;
        }

        if (UserSession.getInstance().isStealthAvailable()) {
            stealthSwitch.setVisibility(View.VISIBLE);
            if (UserSession.getInstance().isStealthOn()) {
                stealthIcon.setVisibility(View.VISIBLE);
                stealthSwitch.setImageResource(R.drawable.kk_me_stealth_invisible);
            } else {
                stealthIcon.setVisibility(View.GONE);
                stealthSwitch.setImageResource(R.drawable.kk_me_stealth_visible);
            }
        } else {
            stealthSwitch.setVisibility(View.GONE);
            stealthIcon.setVisibility(View.GONE);
        }
    }

    private void refreshTaskText() {
        if (taskText == null) {
            return;
        }

        // Three cases: a positive count, e.g. 3, is formatted into the login-task template;
        // exactly 0 shows the all-tasks-done text; a negative count shows the remaining config
        // text.
        int reward = UserSession.getInstance().getTaskCount();
        if (reward > 0) {
            taskText.setText(String.format(UserSession.getInstance().getAppConfig().getLoginTask(), reward));
        } else if (reward == 0) {
            taskText.setText(UserSession.getInstance().getAppConfig().getLoginAllTask());
        } else {
            taskText.setText(UserSession.getInstance().getAppConfig().getLoginSecionTask());
        }
    }

    /**
     * Refreshes coins and task text first, then picks the avatar source and finally puts the
     * nickname in place of the login label.
     */
    private void refreshHeadImage() {
        refreshCoins(UserSession.getInstance().getMoney());

        refreshTaskText();

        String headIcon = UserSession.getInstance().getAvatarUrl();
        // Without an avatar URL or a mounted SD card no cache file can be used, so a default image
        // is chosen from the stored user info.
        if (TextUtils.isEmpty(headIcon) || !MeshowUtil.isSdCardMounted()) {
            UserCardInfo mySelf = UserSession.getInstance().getUserInfo();
            if (mySelf != null) {
                headImage.setBorderVisible(true);
                // A sex of 1 gets the men's default; any other value, including 0 or -1, gets the
                // women's default.
                if (mySelf.getSex() == 1) {
                    headImage.setImageResource(R.drawable.kk_default_avatar_small_men);
                } else {
                    headImage.setImageResource(R.drawable.kk_default_avatar_small_women);
                }
            } else {
                headImage.setBorderVisible(false);
                headImage.setImageResource(R.drawable.kk_me_default_head_sculpture);
            }
        } else {
            // The cache file name is avatarDir plus the URL's hashCode, which may be negative
            // (e.g. "-1234"); the download-complete branch of onResult builds the same path to
            // find the file.
            String imgPath = AppPaths.avatarDir + headIcon.hashCode();
            File f = new File(imgPath);
            if (f.exists()) {
                headImage.setBorderVisible(true);
                headImage.setImageURI(Uri.parse(imgPath));
            } else {
                // A missing file is queued for download to that path and the plain default is
                // shown meanwhile; the finished download arrives as event type 202 in onResult,
                // which swaps the image in.
                DownloadTask dlTask = new DownloadTask(headIcon, f.getAbsolutePath());
                FileDownloadManager.getInstance().addTask(dlTask);

                headImage.setBorderVisible(false);
                headImage.setImageResource(R.drawable.kk_me_default_head_sculpture);
            }
        }

        loginRegisterText.setText(UserSession.getInstance().getNickname());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On a reused view the views, listeners and dispatcher registration from the first pass
        // are still in place, so all of this is skipped.
        if (!rootViewReused) {
            // Registered before the first refresh; this registration is what delivers events to
            // onResult and is undone in onDestroy.
            userInfoListenerId = MessageDispatcher.getInstance().register(this);

            View contentView = rootView;
            chargeLayout = (LinearLayout) contentView.findViewById(R.id.me_chargeview);
            taskLayout = (LinearLayout) contentView.findViewById(R.id.me_taskview);
            stageLayout = (LinearLayout) contentView.findViewById(R.id.me_stage);
            historyLayout = (LinearLayout) contentView.findViewById(R.id.me_history);
            groupsLayout = (LinearLayout) contentView.findViewById(R.id.me_groups);
            attentionLayout = (LinearLayout) contentView.findViewById(R.id.me_attention);
            settingLayout = (LinearLayout) contentView.findViewById(R.id.me_setting);
            helpCenterLayout = (LinearLayout) contentView.findViewById(R.id.me_help_center);
            storeLayout = (LinearLayout) contentView.findViewById(R.id.kk_store);


            headImage = (CircleImageView) contentView.findViewById(R.id.me_img_head);
            loginRegisterText = (TextView) contentView.findViewById(R.id.me_tv_login_register);
            chargeText = (TextView) contentView.findViewById(R.id.me_tv_charge);
            taskText = (TextView) contentView.findViewById(R.id.me_tv_task);
            taskArrow = (ImageView) contentView.findViewById(R.id.me_task_arrow);
            chargeArrow = (ImageView) contentView.findViewById(R.id.me_charge_arrow);

            stealthSwitch = (ImageView) contentView.findViewById(R.id.me_stealth_switch);
            stealthIcon = (ImageView) contentView.findViewById(R.id.me_stealth_icon);
            // The dialog cannot be dismissed by touching outside; it is closed in onResult when
            // type 10005057 arrives.
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setCanceledOnTouchOutside(false);
            chargeLayout.setOnClickListener(this);
            taskLayout.setOnClickListener(this);
            headImage.setOnClickListener(this);
            stageLayout.setOnClickListener(this);
            historyLayout.setOnClickListener(this);
            groupsLayout.setOnClickListener(this);
            attentionLayout.setOnClickListener(this);
            settingLayout.setOnClickListener(this);
            helpCenterLayout.setOnClickListener(this);
            storeLayout.setOnClickListener(this);

            stealthSwitch.setOnClickListener(this);

            // Initial fill of the header once all views are bound.
            refreshUserInfo();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.me_stealth_switch:// 隐身开关
                // The dialog stays up until onResult handles type 10005057, where it is dismissed
                // whatever the result code.
                loadingDialog.setMessage(getString(R.string.kk_stealth_switch));
                loadingDialog.show();

                HttpManager.getInstance().buildLocationRequest();
                break;
            case R.id.me_img_head:
                // Visitors go to login; signed-in users open their own NameCard, with their id
                // passed as the "userid" extra.
                if (UserSession.getInstance().isVisitor()) {// 没有登录
                    gotoLogin();
                    getActivity().overridePendingTransition(R.anim.kk_in_from_right, R.anim.kk_stay_here);
                } else {
                    Intent intent = new Intent(getActivity(), NameCard.class);
                    intent.putExtra("userid", UserSession.getInstance().getUserId());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.kk_in_from_right, R.anim.kk_stay_here);
                }
                break;
            case R.id.me_chargeview://充值入口
                if (UserSession.getInstance().isVisitor()) {// 没有登录
                    gotoLogin();
                } else {
                    Intent intent = new Intent(getActivity(), PaymentMethods.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.kk_in_from_right, R.anim.kk_stay_here);
                }
                // The analytics event is sent on both the visitor and the signed-in path.
                EventCodes.onEvent();
                break;
            case R.id.me_taskview://任务入口
                startActivity(new Intent(getActivity(), TaskActivity.class));
                getActivity().overridePendingTransition(R.anim.kk_in_from_right, R.anim.kk_stay_here);
                EventCodes.onEvent();
                break;
            case R.id.me_stage:// 我的舞台
                if (UserSession.getInstance().isVisitor()) {// 未登录
                    gotoLogin();
                } else {
                    Intent it = new Intent(getActivity(), ChatRoom.class);
                    it.putExtra("roomId", UserSession.getInstance().getUserId());
                    getActivity().startActivity(it);
                }
                EventCodes.onEvent();
                break;
            case R.id.me_history:
                startActivity(new Intent(getActivity(), ViewedActivity.class));
                EventCodes.onEvent();
                break;
            case R.id.me_groups:
                // Network type 0 shows a toast and breaks out before EventCodes.onEvent, so
                // offline taps record no event.
                if (MeshowUtil.getNetworkType(getActivity()) == 0) {
                    Toast.makeText(getActivity(), R.string.kk_error_no_network, Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    if (UserSession.getInstance().isVisitor()) {// 未登录
                        gotoLogin();
                    } else {
                        Intent it = new Intent(getActivity(), MyGroups.class);
                        getActivity().startActivity(it);
                        getActivity().overridePendingTransition(R.anim.kk_in_from_right, R.anim.kk_stay_here);
                    }
                }
                EventCodes.onEvent();
                break;
            case R.id.me_attention:// 关注
                if (MeshowUtil.getNetworkType(getActivity()) == 0) {
                    Toast.makeText(getActivity(), R.string.kk_error_no_network, Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    if (UserSession.getInstance().isVisitor()) {// 未登录
                        gotoLogin();
                    } else {
                        Intent it = new Intent(getActivity(), MyLoveActivity.class);
                        getActivity().startActivity(it);
                        getActivity().overridePendingTransition(R.anim.kk_in_from_right, R.anim.kk_stay_here);
                    }
                }
                EventCodes.onEvent();
                break;
            case R.id.kk_store:
                // The store opens the web view with its URL and title passed under these full-name
                // keys; no analytics event is sent here.
                Intent intent = new Intent(getActivity(), ActionWebview.class);
                intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.url", "http://m.app.example/APP/shop?type=vip");
                intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.title", getString(R.string.kk_kktv_shop_title));
                startActivity(intent);
                break;

            case R.id.me_setting:// 设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                getActivity().overridePendingTransition(R.anim.kk_in_from_right, R.anim.kk_stay_here);
                EventCodes.onEvent();
                break;
            case R.id.me_help_center://帮助中心

                startActivity(new Intent(getActivity(), ServiceCenter.class));
                getActivity().overridePendingTransition(R.anim.kk_in_from_right, R.anim.kk_stay_here);
                EventCodes.onEvent();
                break;
            default:
                break;
        }
    }

    /**
     * Starts login without a transition; the avatar case adds its own animation after calling
     * this.
     */
    private void gotoLogin() {
        Intent intent = new Intent(getActivity(), UserLogin.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every call, including when the cached view is returned.
        EventCodes.onEvent();

        // A View can belong to only one parent, so the cached view is detached from the parent it
        // still has before it is returned again. rootViewReused makes onActivityCreated skip its setup.
        if (rootView != null) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            rootViewReused = true;
            return rootView;
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.kk_activity_me, container, false);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageDispatcher.getInstance().unregister(userInfoListenerId);
        userInfoListenerId = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume so analytics time this screen under TAG.
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        // Lines up the arrows of the task and charge rows by pushing the narrower row's arrow
        // right by the width gap; skipped until onActivityCreated has bound both rows.
        if (taskLayout != null && chargeLayout != null) {
            // The shift from the previous resume is removed first; without this the margin would
            // grow by widthDifference on every resume.
            if (arrowState == CHARGE_ARROW_SHIFTED && widthDifference > 0 && leftArrowParams != null) {
                leftArrowParams.leftMargin -= widthDifference;
                chargeArrow.setLayoutParams(leftArrowParams);
            } else if (arrowState == TASK_ARROW_SHIFTED && widthDifference > 0
                    && rightArrowParams != null) {
                rightArrowParams.leftMargin -= widthDifference;
                taskArrow.setLayoutParams(rightArrowParams);
            }

            // UNSPECIFIED specs measure each row at its natural width, unconstrained by the
            // parent.
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            taskLayout.measure(w, h);
            taskLayoutWidth = taskLayout.getMeasuredWidth();
            chargeLayout.measure(w, h);
            chargeLayoutWidth = chargeLayout.getMeasuredWidth();

            // Example: task row 300px, charge row 240px gives widthDifference 60, so the charge
            // arrow's leftMargin grows by 60 and arrowState becomes CHARGE_ARROW_SHIFTED; the next
            // resume subtracts those 60 first.
            if (taskLayoutWidth > chargeLayoutWidth) {
                widthDifference = taskLayoutWidth - chargeLayoutWidth;

                leftArrowParams = (LinearLayout.LayoutParams) chargeArrow
                        .getLayoutParams();
                leftArrowParams.leftMargin += widthDifference;
                chargeArrow.setLayoutParams(leftArrowParams);
                arrowState = CHARGE_ARROW_SHIFTED;
            } else if (chargeLayoutWidth > taskLayoutWidth) {
                widthDifference = chargeLayoutWidth - taskLayoutWidth;

                rightArrowParams = (LinearLayout.LayoutParams) taskArrow.getLayoutParams();
                rightArrowParams.leftMargin += widthDifference;
                taskArrow.setLayoutParams(rightArrowParams);
                arrowState = TASK_ARROW_SHIFTED;
            } else {
                // Equal widths need no shift, so the state is reset and the next resume undoes
                // nothing.
                arrowState = -1;
                widthDifference = 0;
            }
        }

        // Refreshed on every resume because stealth and the balance can change while other screens
        // are in front.
        refreshStealthState();
        refreshCoins(UserSession.getInstance().getMoney());
    }

    @Override
    public final void onResult(MessageEvent event) {
        switch (event.getType()) {
            case 10001006:
            case 10001013:
            case 40000011:
            case 40000013:
                Logger.info(TAG, "onMsg->HTTP_LOGIN");
                // Each of these types refreshes the header only on result code 0.
                if (event.getResultCode() == 0) {
                    refreshUserInfo();
                }
                break;
            case 10001005:
                if (event.getResultCode() == 0) {
                    refreshUserInfo();
                }
                break;
            case 10001025:
                Logger.info(TAG, "onMsg->HTTP_LOGOUT");
                // Result code 30001005 is handled the same as success here, so the header and
                // stealth state are redrawn for it too.
                if (event.getResultCode() == 0 || event.getResultCode() == 30001005) {
                    refreshUserInfo();
                    refreshStealthState();
                }
                break;
            case 10005030:
                Logger.info(TAG, "onMsg->HTTP_REFRESH_MONEY");
                if (event.getResultCode() == 0) {
                    // getActivity() is null while the fragment is detached, so nothing is drawn
                    // then.
                    if (getActivity() != null) {
                        try {
                            long coins = Long.parseLong(event.getStringData());
                            // The parsed value is shown only when it exceeds the session balance
                            // and is not written to the session, so a later refreshCoins from the
                            // session (e.g. in onResume) shows the session value again.
                            if (UserSession.getInstance().getMoney() < coins) {
                                refreshCoins(coins);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                    }
                } else {
                    // On a failed result the session balance is shown again.
                    if (chargeText != null) {
                        refreshCoins(UserSession.getInstance().getMoney());
                    }
                }
                break;
            case 10091:
                Logger.info(TAG, "onMsg->NATIVE_REFRESH_MONEY");
                if (getActivity() != null) {
                    refreshCoins(UserSession.getInstance().getMoney());
                }
                break;
            case 10005020:
            case 10005022:
                Logger.info(TAG, "onMsg->HTTP_GET_TASK_lIST");
                if (event.getResultCode() == 0) {
                    refreshTaskText();
                    // the task reward response also updates the coins
                    if (event.getType() == 10005022) {
                        refreshCoins(UserSession.getInstance().getMoney());
                    }
                } else {
                    if (taskText != null) {
                        // A failed task request replaces the task text with the config failure
                        // text.
                        taskText.setText(UserSession.getInstance().getAppConfig().getReqTaskFail());
                    }
                }
                break;
            case 202:
                Logger.info(TAG, "onMsg->FILE_DOWNLOAD_COMPLETE");
                if (event.getResultCode() == 0) {
                    final DownloadTask task = (DownloadTask) event.getData();
                    final String hashedPath = UserSession.getInstance().getAvatarUrl();
                    // Only a download whose URL equals the signed-in user's current avatar URL is
                    // used; other users' downloads and outdated URLs fall through to break.
                    final boolean isSelf = !UserSession.getInstance().isVisitor()// 已登录
                            && !TextUtils.isEmpty(hashedPath)
                            && hashedPath.equals(task.getUrl());
                    if (!isSelf) {
                        break;
                    }
                    // Rebuilt with the same avatarDir plus hashCode rule as refreshHeadImage, so
                    // it points at the file that download wrote.
                    final String imgPath = AppPaths.avatarDir
                            + hashedPath.hashCode();
                    File f = new File(imgPath);
                    // The file check guards against a result code of 0 with nothing written; the
                    // headImage check covers events arriving before views are bound.
                    if (f.exists() && headImage != null) {
                        headImage.setBorderVisible(true);
                        headImage.setImageURI(Uri.parse(imgPath));
                    }
                }
                break;
            case 2036:
                Logger.info(TAG, "onMsg->REFRESH_PERSON_INFO");
                // Refreshed only while the hosting activity is on top.
                if (MeshowUtil.isActivityOnTop(getActivity())) {
                    refreshUserInfo();
                }
                break;
            case 10001008:
            case 10005002:
                if (event.getResultCode() == 0) {
                    UserCardInfo info = (UserCardInfo) event.getData();
                    int sex = info.getSex();
                    // A sex of -1 leaves the session value unchanged. A null avatar URL, nickname
                    // or photos also keep the session values.
                    if (sex != -1) {
                        UserSession.getInstance().setSex(sex);
                    }
                    String headImg = info.getAvatarUrl();
                    if (headImg != null) {
                        UserSession.getInstance().setAvatarUrl(headImg);
                    }
                    if (info.getNickname() != null) {
                        UserSession.getInstance().setNickname(info.getNickname());
                    }
                    if (info.getPhotos() != null) {
                        UserSession.getInstance().setPhotos(info.getPhotos());
                    }
                    // refreshHeadImage reads the updated session, so a new avatar URL leads to a
                    // cache lookup or a download.
                    refreshHeadImage();
                } else {
                    // Error toasts appear only while the hosting activity is on top.
                    if (MeshowUtil.isActivityOnTop(getActivity())) {
                        MeshowUtil.showToastRes(getActivity(), ErrorMessages.getErrorMessage(event.getResultCode()));
                    }
                }
                break;
            case 10005044:
                if (event.getResultCode() == 0) {
                    refreshStealthState();
                }
                break;
            case 10005057:
                // Dismissed before checking the result so a failure does not leave the dialog
                // showing.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (event.getResultCode() == 0) {
                    refreshStealthState();
                }
                break;
        }
    }
}
