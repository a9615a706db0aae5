/*
 * Runs the high-definition room screen: it finds the views under the root view, wires click and
 * touch listeners, and keeps the top bar, the mode list, the gift layout, the message input bar,
 * danma and guide pictures in step. Most show and hide steps are posted to topBarHandler or
 * controllerHandler. Interactions remove the pending messages first and often re-arm a 5000 ms
 * TOP_BAR_HIDE, so only the latest request counts. Taps on the video surface or the danma layer go
 * through gestureDetector to onSingleTapUp, which picks what to close or open. The constructor
 * registers a broadcast receiver and a MessageDispatcher listener, and unregisterReceivers undoes
 * both. Follow and subscription results come in through onResult, and both onResult and addDanma
 * act only while the effective mode is 5.
 */
package com.galmeto.meshow.room;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.danma.controller.DanmaLayer;
import com.galmeto.meshow.danma.model.item.DanmaItem;
import com.galmeto.meshow.danma.model.item.DanmaItemFactory;
import com.galmeto.meshow.danma.model.manager.DanmaManager;
import com.galmeto.meshow.model.UserCardInfo;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.chat.socket.JsonRoomMessage;
import com.galmeto.meshow.net.socket.ChatRoomInfo;
import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.room.mode.HDVideoGiftLayout;
import com.galmeto.meshow.room.mode.RoomVideoChatLayout;
import com.galmeto.meshow.room.poplayout.GiftSendListener;
import com.galmeto.meshow.room.videoplayer.VideoPlayer;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.widget.DialogBuilder;
import com.galmeto.meshow.wirelessplans.WirelessPlansManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * Top bar and controller management class for the high definition room
 */
public final class HdRoomController implements GestureDetector.OnGestureListener, View.OnTouchListener,
        VideoPlayer.VideoPlayListener, ResultListener {
    /**
     * Surface View object
     */
    private SurfaceView surfaceView;

    /**
     * Layout object of top bar
     */
    View topBar;

    /**
     * Current time of device
     */
    TextView timeText;

    /**
     * Network type icon
     */
    private ImageView wifiIcon;

    /**
     * Battery status percentage
     */
    TextView percentText;

    /**
     * Battery icon
     */
    ImageView batteryImage;

    /**
     * Battery icon
     */
    ImageView batteryImagePr;

    /**
     * Taken from the ChatRoom in the constructor and null for any other context. addDanma reads
     * its timer to stamp the time of each new danma item.
     */
    private DanmaManager danmaManager;
    /**
     * Created in the constructor and registered with intentFilter only when the context is a
     * ChatRoom. unregisterReceivers passes it back to unregisterReceiver.
     */
    private BroadcastReceiver batteryReceiver;
    private IntentFilter intentFilter;
    /**
     * Written only by setNumber, which shows "0" for a null or empty value.
     */
    private TextView numberText;
    private View sendGiftButton;
    /**
     * Room name TextView
     */
    TextView topBarName;
    /**
     * Room name
     */
    String roomName;
    /**
     * Room Id
     */
    long roomId;
    /**
     * Controller handler messages
     */
    private static final int SHOW = 1;
    /**
     * SHOW and HIDE are the what codes for controllerHandler. They share the values 1 and 2 with
     * TOP_BAR_SHOW and TOP_BAR_HIDE, but they go to a different Handler, so removeMessages on one
     * queue never touches the other.
     */
    private static final int HIDE = 2;
    private ImageView backButton;
    private ImageView sendButton;
    /**
     * Fed every touch event from surfaceView and from the danma layer through onTouch. Of its
     * callbacks, only onSingleTapUp does any work.
     */
    private GestureDetector gestureDetector;
    /**
     * Popup prompting user to login
     */
    PopupWindow loginPopup;
    /**
     * HD top bar list layout
     */
    View topListBar;
    boolean hdEnabled;
    /**
     * Audio video switch button layout
     */
    View audioVideoLayout;
    /**
     * Audio video arrow image
     */
    ImageView audioVideoArrow;
    /**
     * Audio video mode icon
     */
    ImageView audioVideoIcon;
    /**
     * Video mode layout
     */
    View videoModeLayout;
    /**
     * Audio mode layout
     */
    View audioModeLayout;
    /**
     * High definition video mode layout
     */
    View hdVideoModeLayout;
    /**
     * ChatRoom context
     */
    Context context;
    /**
     * Room top bar context
     */
    Context topBarContext;

    /**
     * Guide index
     */
    int guideIndex = 0;

    /**
     * Guide queue
     */
    ArrayList guideQueue = new ArrayList();

    /**
     * Kept after construction so that onResult can look up the attention and subscription icons
     * and texts when results arrive.
     */
    private View rootView;

    /**
     * Guide view
     */
    RelativeLayout guideOverlay;
    /**
     * Gift layout
     */
    HDVideoGiftLayout giftLayout;
    /**
     * Receives what=10010300 messages built by parseMessage. The JSON is parsed on the caller's
     * thread, and only the parsed JsonRoomMessage passes through this handler's queue.
     */
    Handler jsonHandler = new BatteryHandler(this);
    /**
     * 24-hour clock without seconds. For example, a device time of 9:05 pm is shown as "21:05".
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Token returned by MessageDispatcher.register in the constructor. unregisterReceivers hands
     * it back and then sets it to null.
     */
    private String listenerToken;
    /**
     * Handler for network state change
     */
    @SuppressLint("HandlerLeak")
    private Handler networkStateHandler = new NetworkStateHandler(this);

    /**
     * Shared queue for top bar show and hide (what 1 and 2), gift layout show and hide (3 and 7),
     * the name refresh (6) and the what=5 message that the constructor posts for a logged-in user.
     * Callers remove pending messages of a kind before posting, so one request of each kind is
     * queued at a time.
     */
    @SuppressLint("HandlerLeak")
    Handler topBarHandler = new TopBarHandler(this);
    /**
     * Carries the SHOW and HIDE codes for the message input bar. scheduleControllerHide and
     * resetHideTimers post HIDE here without delay.
     */
    @SuppressLint("HandlerLeak")
    Handler controllerHandler = new SoftInputHandler(this);
    private final int gravityCenter = Gravity.CENTER;

    /**
     * Danma layer
     */
    DanmaLayer danmaLayer;

    /**
     * Edit text for sending message
     */
    EditText editContent;
    /**
     * Message input layout
     */
    LinearLayout editSendLayout;
    /**
     * Danma controller layout
     */
    RelativeLayout danmaControllerLayout;
    /**
     * Danma toggle icon
     */
    ImageView danmaIcon;
    /**
     * Danma toggle text
     */
    TextView danmaText;

    /**
     * Top bar handler messages
     */
    private static final int TOP_BAR_SHOW = 1;
    private static final int TOP_BAR_HIDE = 2;
    private static final int SHOW_GIFT_LAYOUT = 3;
    private static final int UPDATE_NAME = 6;
    private static final int HIDE_GIFT_LAYOUT = 7;

    protected VideoPlayer videoPlayer;

    /**
     * Chat room callback
     */
    ChatRoomInfo roomCallback;
    /**
     * Handed to giftLayout in the constructor, so clicks inside the gift layout go through this
     * controller.
     */
    private View.OnClickListener giftClickListener = new LiveToggleClickListener(this);

    ImageView networkIcon;
    /**
     * Built on the first showLoginPopup call and reused afterwards. Later calls only swap in the
     * freshly inflated content view.
     */
    PopupWindow giftLoginPopup;

    RoomVideoChatLayout videoChatLayout;

    /**
     * HD room top bar manager constructor function
     *
     * @param rootView HD room root view
     * @param context  HD room context
     * @param activity Room video chat layout
     */
    public HdRoomController(View rootView, Context context, RoomVideoChatLayout activity) {
        // Only the block guarded by "context instanceof ChatRoom" fills danmaLayer, danmaManager
        // and loginPopup. For any other context those fields stay null.
        this.context = context;
        this.videoChatLayout = activity;
        this.rootView = rootView;
        surfaceView = (SurfaceView) rootView.findViewById(R.id.surfaceview_hd);
        // false keeps this video surface out of the media overlay layer, so it is not raised above
        // other surface views in the window.
        surfaceView.setZOrderMediaOverlay(false);

        editSendLayout = (LinearLayout) rootView.findViewById(R.id.edit_send_layout);
        danmaControllerLayout = (RelativeLayout) rootView.findViewById(R.id.danma_controller_layout);
        backButton = (ImageView) rootView.findViewById(R.id.btn_back_top);
        sendButton = (ImageView) rootView.findViewById(R.id.btn_send_top);
        editContent = (EditText) rootView.findViewById(R.id.edit_content);
        // Stops the input method from opening its full-screen extract editor, which otherwise
        // appears in landscape and would cover the room.
        editContent.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        giftLayout = (HDVideoGiftLayout) rootView.findViewById(R.id.hd_gift_layout);
        // The gift layout reports request results to this controller's onResult.
        giftLayout.setResultListener(this);
        giftLayout.setClickListener(giftClickListener);

        gestureDetector = new GestureDetector(context, this);
        // Touches on the video surface reach onTouch, which hands them to gestureDetector.
        surfaceView.setOnTouchListener(this);

        if (context != null && context instanceof ChatRoom) {
            ChatRoom chatroom = (ChatRoom) context;
            danmaLayer = chatroom.getDanmakuView();
            // The danma layer forwards touches to the same listener, so a tap on the danma area
            // toggles the bars just as a tap on the video does.
            danmaLayer.getView().setOnTouchListener(this);
            danmaManager = chatroom.getDanmakuParser();

            //Init login pop
            LayoutInflater loginLayoutInflater = ((Activity) context).getLayoutInflater();
            View loginPopLayout = loginLayoutInflater.inflate(R.layout.kk_room_pop_login_hd, null);
            Button button = (Button) loginPopLayout.findViewById(R.id.login);
            button.setOnClickListener(new PopupLoginClickListener(this));
            Button messageButton = (Button) loginPopLayout.findViewById(R.id.quick_register);
            MeshowUtil.getRegisterChannel();
            messageButton.setText(context.getString(R.string.kk_register));
            messageButton.setOnClickListener(new CopyIdClickListener(this));

            loginPopup = new PopupWindow(loginPopLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            loginPopup.setAnimationStyle(R.style.KKRoomPopupLoginAnimation);
            loginPopup.setOutsideTouchable(true);
            loginPopup.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
            loginPopup.setOnDismissListener(new ChatRoomPopupDismissListener(this));

            // update attention and flag
            chatroom.updateAttentionButton();
            // The subscription button receives true only when the room's flag state equals
            // FollowState.HASADD.
            chatroom.updateSubscriptionButton(chatroom.getFlagState() == FollowState.HASADD);
        }

        networkIcon = (ImageView) rootView.findViewById(R.id.uni3gnet_icon_hd);
        // The icon is made visible only while the wireless plans check is pending; otherwise it
        // keeps the visibility from the layout.
        if (WirelessPlansManager.getInstance(context).isCheckPending()) {
            networkIcon.setVisibility(View.VISIBLE);
        }
        networkIcon.setOnClickListener(new WirelessPlansClickListener(this));

        topBar = rootView.findViewById(R.id.room_top_bar_hd);
        topListBar = rootView.findViewById(R.id.room_top_list_hd);
        topBarContext = topBar.getContext();
        topBarName = (TextView) rootView.findViewById(R.id.top_bar_name_hd);

        topBarName.setText(roomName);

        if (UserSession.getInstance().isLoggedIn())
            topBarHandler.sendEmptyMessage(5);

        audioVideoLayout = (View) topBar.findViewById(R.id.room_top_bar_video_audio_layout_hd);
        audioVideoArrow = (ImageView) audioVideoLayout.findViewById(R.id.room_top_bar_video_audio_arrow_hd);
        audioVideoIcon = (ImageView) audioVideoLayout.findViewById(R.id.room_top_bar_video_audio_icon_hd);

        videoModeLayout = (View) topListBar.findViewById(R.id.video_mode_layout_hd);
        audioModeLayout = (View) topListBar.findViewById(R.id.audio_mode_layout_hd);
        hdVideoModeLayout = (View) topListBar.findViewById(R.id.hd_video_mode_layout_hd);

        timeText = (TextView) topBar.findViewById(R.id.room_top_status_bar_hd_time);
        Date curDate = new Date(System.currentTimeMillis());
        String time = timeFormat.format(curDate);
        timeText.setText(time);

        wifiIcon = (ImageView) topBar.findViewById(R.id.room_top_status_bar_hd_wifi);
        updateWifiIcon();

        percentText = (TextView) topBar.findViewById(R.id.room_top_status_bar_hd_percent);

        batteryImage = (ImageView) topBar.findViewById(R.id.room_top_status_bar_hd_battery_image);

        batteryImagePr = (ImageView) topBar.findViewById(R.id.room_top_status_bar_hd_battery_image_pr);

        // The initial look marks the HD entry: the HD icon, the pressed background on
        // hdVideoModeLayout and the plain select background on the video and audio entries.
        // toggleTopList re-applies this from the stored mode whenever the list opens.
        audioVideoIcon.setImageResource(R.drawable.kk_room_topbar_hd_icon);
        hdVideoModeLayout.setBackgroundResource(R.drawable.kk_room_topbar_bg_pressed);
        audioModeLayout.setBackgroundResource(R.drawable.kk_room_top_bar_audio_video_select_btn_bg);
        videoModeLayout.setBackgroundResource(R.drawable.kk_room_top_bar_audio_video_select_btn_bg);
        numberText = (TextView) rootView.findViewById(R.id.topbar_number);
        sendGiftButton = rootView.findViewById(R.id.hd_send_gift);
        sendGiftButton.setOnClickListener(new RefreshClickListener(this));
        audioVideoLayout.setOnClickListener(new MoreClickListener(this));
        hdVideoModeLayout.setOnClickListener(new HdQualityClickListener(this));
        videoModeLayout.setOnClickListener(new VideoModeClickListener(this));
        audioModeLayout.setOnClickListener(new AudioModeClickListener(this));
        // If the top bar is already on screen at construction, a TOP_BAR_HIDE with arg1 0 is
        // queued for 5000 ms later, after any pending show is removed.
        if (topBar.isShown()) {
            topBarHandler.removeMessages(TOP_BAR_SHOW);
            Message msg = topBarHandler.obtainMessage(TOP_BAR_HIDE);
            msg.arg1 = 0;
            topBarHandler.sendMessageDelayed(msg, 5 * 1000);
        }

        topBar.setOnClickListener(new CloseMenuClickListener(this));

        //Back button on the top left
        ImageView backImage = (ImageView) rootView.findViewById(R.id.back_btn_hd);
        backImage.setOnClickListener(new RoomImageClickListener(this));

        //Danma controller
        RelativeLayout danmaControllerButton = (RelativeLayout) rootView.findViewById(R.id.btn_danma_controller_layout);
        danmaIcon = (ImageView) rootView.findViewById(R.id.btn_danma_controller_icon);
        danmaText = (TextView) rootView.findViewById(R.id.btn_danma_controller_txt);

        danmaIcon.setImageResource(R.drawable.kk_danma_open);
        danmaText.setText(R.string.kk_danma_open);
        danmaControllerButton.setOnClickListener(new DanmaClickListener(this));

        //Danma chat button
        RelativeLayout danmaChatButton = (RelativeLayout) rootView.findViewById(R.id.btn_danma_chat_layout);
        // danmaChatButton is reused as a local variable for three layouts: chat, attention and
        // subscription. Each one gets its own listener.
        danmaChatButton.setOnClickListener(new PopupToggleClickListener(this));

        backButton.setOnClickListener(new DanmaBackClickListener(this));
        sendButton.setOnClickListener(new DanmaSendClickListener(this));

        danmaChatButton = (RelativeLayout) rootView.findViewById(R.id.btn_danma_attention_layout);
        danmaChatButton.setOnClickListener(new AttentionClickListener(this));

        danmaChatButton = (RelativeLayout) rootView.findViewById(R.id.btn_danma_subscription_layout);
        danmaChatButton.setOnClickListener(new SubscriptionClickListener(this));

        // Registering here makes this controller receive dispatcher callbacks from now on. The
        // returned token is the only way unregisterReceivers can remove it.
        listenerToken = MessageDispatcher.getInstance().register(this);
        // battery, time and network state receiver
        batteryReceiver = new BatteryReceiver(this);

        // 创建监听对象并且设置监听的事件类型
        intentFilter = new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED);
        // One receiver handles battery changes, the per-minute time tick and connectivity changes.
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the current battery state is delivered
        // as soon as registration happens.
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        if (this.context != null && this.context instanceof ChatRoom) {
            ((Activity) this.context).registerReceiver(batteryReceiver,
                    intentFilter);
        }

        danmaControllerLayout.setOnClickListener(new ControllerClickListener(this));
    }

    /**
     * Open the payment page unless the chat room handles the recharge itself
     */
    void openRecharge() {
        // The ChatRoom first gets the chance to handle the recharge through interceptRecharge with
        // a callback. The payment activity starts only when that call returns false.
        if (!((ChatRoom) context).interceptRecharge(new PaymentMethodCallback(this))) {
            Intent intent;
            try {
                // The payment activity class is looked up by name at run time. If the lookup
                // throws, the stack trace is printed and nothing is started.
                intent = new Intent(context, Class.forName("com.galmeto.meshow.fillmoney.PaymentMethods"));
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
            // roomId is 0 until setRoomInfo has run.
            intent.putExtra("PaymentMethods.roomid", roomId);
            context.startActivity(intent);
        }
    }

    /**
     * Show or hide the top mode list
     */
    void toggleTopList() {
        // The pending hide is removed before any check, so the bar cannot vanish while the list is
        // being toggled. The hide is re-armed at the end of the guarded block.
        topBarHandler.removeMessages(TOP_BAR_HIDE);
        // Acts only when the top bar is visible and neither the bar nor the list is in the middle
        // of an animation; a repeated tap during an animation is ignored.
        if (topBar.getVisibility() == View.VISIBLE && (topBar.getAnimation() == null || topBar.getAnimation().hasEnded())
                && (topListBar.getAnimation() == null || topListBar.getAnimation().hasEnded())) {
            if (!topListBar.isShown()) {
                Animation animation = AnimationUtils.loadAnimation(topBarContext, R.anim.kk_video_audio_chage_down_in);
                animation.setAnimationListener(new TopBarAnimEndListener(this));
                int mode;
                // The effective mode is the playing mode on a fast mobile network and the saved
                // mode otherwise. onResult and addDanma use the same rule.
                if (MeshowUtil.isFastMobileNetwork(topBarContext)) {
                    mode = UserSession.getInstance().getPlayingMode();
                } else {
                    mode = UserSession.getInstance().getSavedMode();
                }
                audioVideoArrow.setImageResource(R.drawable.kk_room_topbar_hd_down);
                // Mode 4 selects the audio icon and highlights audioModeLayout, 1 does the same
                // for video, and 5 for HD. Any other value leaves the icon and all three
                // backgrounds as they were.
                if (mode == 4) {
                    audioVideoIcon.setImageResource(R.drawable.kk_room_audio_btn_normal);
                    audioModeLayout.setBackgroundResource(R.drawable.kk_room_topbar_bg_pressed);
                    videoModeLayout.setBackgroundResource(R.drawable.kk_room_topbar_bg_normal);
                    hdVideoModeLayout.setBackgroundResource(R.drawable.kk_room_topbar_bg_normal);
                } else if (mode == 1) {
                    audioVideoIcon.setImageResource(R.drawable.kk_room_video_btn_normal);
                    videoModeLayout.setBackgroundResource(R.drawable.kk_room_topbar_bg_pressed);
                    audioModeLayout.setBackgroundResource(R.drawable.kk_room_topbar_bg_normal);
                    hdVideoModeLayout.setBackgroundResource(R.drawable.kk_room_topbar_bg_normal);
                } else if (mode == 5) {
                    audioVideoIcon.setImageResource(R.drawable.kk_room_topbar_hd_icon);
                    hdVideoModeLayout.setBackgroundResource(R.drawable.kk_room_topbar_bg_pressed);
                    audioModeLayout.setBackgroundResource(R.drawable.kk_room_topbar_bg_normal);
                    videoModeLayout.setBackgroundResource(R.drawable.kk_room_topbar_bg_normal);
                }
                topListBar.setVisibility(View.VISIBLE);
                topListBar.startAnimation(animation);
            } else {
                // On closing, the list is hidden at once without an animation, the arrow is
                // flipped back, and the icon is re-chosen from the same mode rule. Only the icon
                // is changed here, not the list backgrounds.
                hideTopList();
                audioVideoLayout.setBackgroundResource(R.drawable.kk_room_top_bar_audio_video_change_btn_bg);
                audioVideoArrow.setImageResource(R.drawable.kk_room_topbar_hd_up);
                int mode;
                if (MeshowUtil.isFastMobileNetwork(topBarContext)) {
                    mode = UserSession.getInstance().getPlayingMode();
                } else {
                    mode = UserSession.getInstance().getSavedMode();
                }
                if (mode == 4) {
                    audioVideoIcon.setImageResource(R.drawable.kk_room_audio_btn_normal);
                } else if (mode == 1) {
                    audioVideoIcon.setImageResource(R.drawable.kk_room_video_btn_normal);
                } else if (mode == 5) {
                    audioVideoIcon.setImageResource(R.drawable.kk_room_topbar_hd_icon);
                }
            }
            // Re-arms the 5000 ms top bar hide for both the opening and the closing path.
            Message msg = topBarHandler.obtainMessage(TOP_BAR_HIDE);
            msg.arg1 = 0;
            topBarHandler.sendMessageDelayed(msg, 5 * 1000);
        }
    }

    /**
     * Show the HD video guide, or a toast when it is not to be shown
     */
    void showHdVideoGuide() {
        // When the session says the HD guide is due, a type-2 guide item is queued through
        // showGuide. Otherwise only a toast is shown.
        if (UserSession.getInstance().shouldShowHdGuide()) {
            GuideItem guideItem = new GuideItem(this);
            guideItem.imageResId = R.drawable.kk_room_navigationbar_hd_userguide2;
            guideItem.tipType = 2;
            showGuide(guideItem);
        } else {
            MeshowUtil.showToastRes(topBarContext, R.string.kk_room_hd_video_content_toast);
        }
    }

    /**
     * Show the HD video retry dialog
     */
    void showHdRetryDialog() {
        DialogBuilder builder = new DialogBuilder(topBarContext);
        builder.setMessage(R.string.kk_room_hd_video_content);
        builder.setPositiveButton(R.string.kk_retry, new HdRetryClickListener(this));
        builder.setNegativeButton(R.string.kk_cancel, new HdRetryCancelListener(this));
        // Not cancelable, so the dialog closes only through the retry or cancel button listeners.
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Show the login popup
     *
     * @param type Login popup display type
     */
    private void showLoginPopup(int type) {
        // A new popup layout is inflated on every call. The type is stored as the login button's
        // tag so LoginClickListener can read it back: 1 comes from showLoginPopupFromTop and 2
        // from showLoginPopupFromGift.
        LayoutInflater loginLayoutInflater = ((Activity) context).getLayoutInflater();
        View loginPopLayout = loginLayoutInflater.inflate(R.layout.kk_room_pop_login_hd, null);
        Button button = (Button) loginPopLayout.findViewById(R.id.login);
        button.setTag(type);
        button.setOnClickListener(new LoginClickListener(this));
        Button messageButton = (Button) loginPopLayout.findViewById(R.id.quick_register);
        MeshowUtil.getRegisterChannel();
        messageButton.setText(context.getString(R.string.kk_register));
        messageButton.setOnClickListener(new CopyRoomIdClickListener(this));

        if (giftLoginPopup == null) {
            giftLoginPopup = new PopupWindow(loginPopLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            giftLoginPopup.setAnimationStyle(R.style.KKRoomPopupLoginAnimation);
            giftLoginPopup.setOutsideTouchable(true);
            giftLoginPopup.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
            giftLoginPopup.setOnDismissListener(new HdRoomPopupDismissListener(this));
        } else {
            giftLoginPopup.setContentView(loginPopLayout);
        }

        // The popup is shown at the bottom of the danma layer's window only if it is not already
        // showing. In that case the ChatRoom's mask view is also added to its root layout.
        if (giftLoginPopup != null && !giftLoginPopup.isShowing()) {
            giftLoginPopup.showAtLocation((View) danmaLayer, Gravity.BOTTOM, 0, 0);
            if (context != null && context instanceof ChatRoom) {
            	ChatRoom room = (ChatRoom)context;
            	room.getRootLayout().addView(room.getMaskView());
            }
        }

    }

    /**
     * Show guide
     */
    void showGuide(GuideItem gItem) {
        // The dim overlay is created once and kept in guideOverlay for later guides.
        if (guideOverlay == null) {
            guideOverlay = new RelativeLayout(topBarContext);
            guideOverlay.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            guideOverlay.setBackgroundResource(R.color.kk_transparent_70);
        }

        if (context != null && context instanceof ChatRoom) {
            ViewGroup parent = (ViewGroup) ((ChatRoom) context).getHdLayout();
            // The overlay is added to the ChatRoom's HD layout only if it is not already a child,
            // so repeated guides do not stack copies.
            if (parent.indexOfChild(guideOverlay) < 0) {
                parent.addView(guideOverlay);
            }
        }

        // Each item is appended to guideQueue. Only when it is the sole entry (size 1) is the
        // overlay cleared and the picture drawn; when earlier items are still queued, the new one
        // is only appended here.
        guideQueue.add(gItem);
        if (guideQueue.size() == 1) {
            guideIndex = 0;
            guideOverlay.removeAllViews();
            ImageView guideImage = new ImageView(topBarContext);
            guideOverlay.addView(guideImage);
            // Type 3 is centred with no padding. Any other type is placed top-right with 8 dp
            // above and 5 dp to the right; at displayDensity 2.0 that is 16 px and 10 px.
            if (((GuideItem) guideQueue.get(guideIndex)).tipType == 3) {
                guideOverlay.setGravity(Gravity.CENTER);
                guideImage.setPadding(0, 0, 0, 0);
            } else {
                guideOverlay.setGravity(Gravity.RIGHT | Gravity.TOP);
                guideImage.setPadding(0, (int) (8.0F * AppPaths.displayDensity), (int) (5.0F * AppPaths.displayDensity), 0);
            }
            guideImage.setImageResource(((GuideItem) guideQueue.get(guideIndex)).imageResId);

            guideOverlay.setOnClickListener(new GuideClickListener(this));
        }

    }

    public static void noOp() {
    }

    /**
     * Closes the mode list and starts the 5 s hide of the top bar again.
     */
    static void refreshLayout(HdRoomController controller) {
        controller.hideTopList();
        controller.restartTopBarHideTimer();
    }

    /**
     * One guide picture and how it is placed (type 3 centred, others top-right).
     */
    static final class GuideItem {
        /**
         * Back reference to the owning controller; the constructor takes it as its only argument.
         */
        final HdRoomController controller;
        /**
         * Drawable resource drawn by showGuide when this item is at the front of the queue.
         */
        int imageResId;
        /**
         * Placement selector read by showGuide: 3 means centred, anything else means top-right
         * with padding.
         */
        int tipType;

        GuideItem(HdRoomController controller) {
            this.controller = controller;
        }
    }

    /**
     * Restart the 5s timer that hides the top bar
     */
    void restartTopBarHideTimer() {
        // Removing first leaves a single pending hide, so each call moves the deadline to 5000 ms
        // after the latest call. For example, calls at t=0 s and t=3 s hide the bar at t=8 s.
        topBarHandler.removeMessages(TOP_BAR_HIDE);
        Message msg = topBarHandler.obtainMessage(TOP_BAR_HIDE);
        msg.arg1 = 0;
        topBarHandler.sendMessageDelayed(msg, 5 * 1000);
    }

    /**
     * Hide the controller
     */
    final void scheduleControllerHide() {
        // HIDE is posted without delay, and only when the input bar is currently visible. Any
        // pending SHOW for it is dropped first.
        Logger.debug("RoomHDTopBarManager", "----------RoomHDTopBarManager隐藏开始start");
        if (editSendLayout.getVisibility() == View.VISIBLE) {
            // edit input bar hide
            controllerHandler.removeMessages(SHOW);
            Message hideMsg = controllerHandler.obtainMessage(HIDE);
            hideMsg.arg1 = 0;
            controllerHandler.sendMessage(hideMsg);
        }
    }

    /**
     * Reset hiding timer
     */
    private void resetHideTimers() {
        // Used by onResume before a gift action. It re-arms the 5000 ms top bar hide, sends HIDE
        // for the input bar straight away, hides the gift bar and dismisses the ChatRoom's pop
        // layer when the context is a ChatRoom.
        topBarHandler.removeMessages(TOP_BAR_SHOW);
        Message msgHideTopBottomBars = topBarHandler
                .obtainMessage(TOP_BAR_HIDE);
        msgHideTopBottomBars.arg1 = 0;
        topBarHandler.sendMessageDelayed(msgHideTopBottomBars, 5 * 1000);
        controllerHandler.removeMessages(SHOW);
        Message controllerHide = controllerHandler.obtainMessage(HIDE);
        controllerHide.arg1 = 0;
        controllerHandler.sendMessage(controllerHide);
        
        hideGiftBar();
        
        if (context instanceof ChatRoom) {
            ChatRoom chatRoom = (ChatRoom) context;
            chatRoom.dismissPopLayer();
        }
    }

    /**
     * Hide the top list
     */
    final void hideTopList() {
        // INVISIBLE keeps the list's space in the layout, unlike GONE.
        if (topListBar != null) {
            topListBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Update the network icon, 1: wifi, 2: mobile network
     */
    final void updateWifiIcon() {
        // Network type 1 shows the wifi icon, 2 shows the cellular icon, and any other value sets
        // the icon to GONE, which frees its space.
        if (MeshowUtil.getNetworkType(topBarContext) == 1) {
            wifiIcon.setImageResource(R.drawable.kk_wifi_icon);
            wifiIcon.setVisibility(View.VISIBLE);
        } else if (MeshowUtil.getNetworkType(topBarContext) == 2) {
            wifiIcon.setImageResource(R.drawable.kk_cell_icon);
            wifiIcon.setVisibility(View.VISIBLE);
        } else {
            wifiIcon.setVisibility(View.GONE);
        }
    }

    /**
     * show login pop up
     */
    public final void showLoginPopupFromTop() {
        // Type 1 marks a login popup opened from the top of the room.
        showLoginPopup(1);
    }

    /**
     * Set room call back
     *
     * @param roomCallback Vector for socket operation
     */
    public final void setRoomCallback(ChatRoomInfo roomCallback) {
        this.roomCallback = roomCallback;
    }

    /**
     * The name and id are stored first, then UPDATE_NAME is posted, so topBarName is refreshed
     * through topBarHandler and not from this call.
     */
    public final void setRoomInfo(UserCardInfo roomInfo) {
        roomName = roomInfo.getRoomName();
        roomId = roomInfo.getRoomId();
        topBarHandler.sendEmptyMessage(UPDATE_NAME);
    }


    /**
     * Without a gift layout, the message is dropped.
     */
    public final void addChatMessage(RoomMember memberMessage) {
        if (giftLayout != null) {
            giftLayout.addChatMessage(memberMessage);
        }
    }

    public final void addPopLayoutMessage(GiftSendListener popLayoutMessage) {
        if (giftLayout != null) {
            giftLayout.addPopLayoutMessage(popLayoutMessage);
        }
    }

    /**
     * Set video player manager class
     *
     * @param videoPlayer video player manager
     */
    public final void setVideoPlayer(VideoPlayer videoPlayer) {

        this.videoPlayer = videoPlayer;

    }

    @Override
    public final void onResult(MessageEvent resultEvent) {
        // Results are ignored unless the effective mode, chosen as in toggleTopList, is 5.
        int mode = MeshowUtil.isFastMobileNetwork(topBarContext) ? UserSession.getInstance().getPlayingMode() : UserSession.getInstance().getSavedMode();
        if (mode != 5) {
            return;
        }
        switch (resultEvent.getType()) {
            // A nonzero result code shows the text from ErrorMessages. Zero shows a success toast
            // and switches the attention button to its cancel icon and text.
            case 10003001: {
                int followRc = resultEvent.getResultCode();
                Logger.debug("RoomHD", "========followHTTP_FOLLOW_FRIEND" + this + "---followRc" + followRc);
                if (followRc != 0) {
                    int msg = ErrorMessages.getErrorMessage(followRc);
                    MeshowUtil.showToast(context, context.getString(msg));
                } else {
                    MeshowUtil.showToastRes(context, R.string.kk_follow_success);
                    ImageView attentionIcon = (ImageView) rootView.findViewById(R.id.btn_danma_attention_icon);
                    TextView attentionText = (TextView) rootView.findViewById(R.id.btn_danma_attention_txt);

                    //Update attention info
                    attentionIcon.setImageResource(R.drawable.kk_room_cancel_attention_icon_hd);
                    attentionText.setText(R.string.kk_cancel_attention);
                }
                break;
            }

            // This is the mirror of the previous case: zero restores the attention icon and text,
            // and any other code shows the text from ErrorMessages.
            case 10003002: {
                int cancelFollowRc = resultEvent.getResultCode();
                Logger.debug("RoomHD", "========followHTTP_CANCEL_FOLLOW" + this + "---cancelFollowRc" + cancelFollowRc);
                if (cancelFollowRc == 0) {
                    MeshowUtil.showToastRes(context, R.string.kk_cancel_attention);
                    ImageView attentionIcon = (ImageView) rootView.findViewById(R.id.btn_danma_attention_icon);
                    TextView attentionText = (TextView) rootView.findViewById(R.id.btn_danma_attention_txt);

                    //Update attention info
                    attentionIcon.setImageResource(R.drawable.kk_room_attention_icon_hd);
                    attentionText.setText(R.string.kk_attention);
                } else {
                    int msg = ErrorMessages.getErrorMessage(cancelFollowRc);
                    MeshowUtil.showToast(context, context.getString(msg));
                }
                break;
            }

            // Both 0 and 3170104 switch the subscription button to its "on" icon with the
            // remove-flag text. For example, rc 3170104 updates the button and shows no toast. Any
            // other code shows a toast.
            case 10003017: {
                int rc = resultEvent.getResultCode();
                if (rc != 0 && rc != 3170104) {
                    MeshowUtil.showToastRes(context, ErrorMessages.getErrorMessage(rc));
                } else {
                    ImageView follow = (ImageView) rootView.findViewById(R.id.btn_danma_subscription_icon);
                    TextView followText = (TextView) rootView.findViewById(R.id.btn_danma_subscription_txt);
                    follow.setImageResource(R.drawable.kk_room_subscription_on_hd);
                    followText.setText(R.string.kk_room_delete_flag);
                }
                break;
            }
            // Only rc 0 switches the subscription button back to "off" with the add-flag text. Any
            // other code shows a toast.
            case 10003018: {
                int rc = resultEvent.getResultCode();
                if (rc == 0) {
                    ImageView follow = (ImageView) rootView.findViewById(R.id.btn_danma_subscription_icon);
                    TextView followText = (TextView) rootView.findViewById(R.id.btn_danma_subscription_txt);
                    follow.setImageResource(R.drawable.kk_room_subscription_off_hd);
                    followText.setText(R.string.kk_room_add_flag);
                } else {
                    MeshowUtil.showToastRes(context, ErrorMessages.getErrorMessage(rc));
                }

                break;
            }
            default:
                break;
        }
    }

    /**
     * Popular number of people changes
     *
     * @param number Popular number of people
     */
    public final void setNumber(String number) {
        // TextUtils.isEmpty is true for null as well as "", so both show "0".
        if (TextUtils.isEmpty(number)) {
            numberText.setText("0");
        } else {
            numberText.setText(number);
        }
    }

    /**
     * Add a danma message, own messages get their own color
     *
     * @param text     Message text
     * @param userId   Sender id
     * @param nickname Sender name
     * @param source   Where the message comes from
     */
    public final void addDanma(String text, long userId, String nickname, DanmaSource source) {
        // Socket messages are passed to the ChatRoom's chat list in every mode. A danma item is
        // drawn only when the effective mode is 5.
        if (source == DanmaSource.SOCKET && context != null && context instanceof ChatRoom) {
            ((ChatRoom) context).addDanmaChat(userId, nickname, text);
        }
        if ((MeshowUtil.isFastMobileNetwork(context) ? UserSession.getInstance().getPlayingMode() : UserSession.getInstance().getSavedMode()) == 5) {
            DanmaItem item = DanmaItemFactory.createItem();
            // If the factory returns null, nothing is drawn.
            if (item != null) {
                if (source == DanmaSource.SOCKET) {
                    // A socket message whose userId equals the session user also posts the
                    // input-bar hide and clears editContent before its own text color is set.
                    // Other senders get the white color.
                    if (userId != UserSession.getInstance().getUserId()) {
                        item.textColor = context.getResources().getColor(R.color.kk_background_white);
                    } else {
                        scheduleControllerHide();
                        editContent.setText("");
                        item.textColor = context.getResources().getColor(R.color.kk_danma_my_text_color);
                    }
                } else if (source == DanmaSource.GIFT) {
                    if (userId != UserSession.getInstance().getUserId()) {
                        item.textColor = context.getResources().getColor(R.color.kk_background_white);
                    } else {
                        item.textColor = context.getResources().getColor(R.color.kk_danma_my_text_color);
                    }
                }
                item.text = text;
                item.padding = 15;
                item.priority = 1;
                // The item is stamped 100 ms after the danma timer's current time, so it is
                // scheduled just ahead of now. Its text size is 18 dp, which is about 36 px at
                // density 2.
                item.time = danmaManager.getTimer().currentTime + 100L;
                item.textSize = MeshowUtil.dp2px(context, 18.0F);
                item.textShadowColor = context.getResources().getColor(R.color.kk_danma_my_text_alpha);
                item.borderColor = 0;
                danmaLayer.addDanma(item);
            }
        }
    }

    /**
     * Only type 10010300 is handled: the JSON is parsed here and posted to jsonHandler. Every
     * type, handled or not, returns false.
     */
    public final boolean parseMessage(int type, JSONObject json) {
        switch (type) {
            case 10010300: {
                JsonRoomMessage roomMessage = new JsonRoomMessage(json);
                roomMessage.parse();
                Message msg = new Message();
                msg.what = 10010300;
                msg.obj = roomMessage;
                jsonHandler.sendMessage(msg);
                break;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * Type 2 marks a login popup opened from the gift flow.
     */
    public final void showLoginPopupFromGift() {
        showLoginPopup(2);
    }

    public final SurfaceView getSurfaceView() {
        return surfaceView;
    }

    @Override
    public final boolean onDown(MotionEvent arg0) {
        return false;
    }

    /**
     * Handle touch event
     */
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2,
                                 float velocityX, float velocityY) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {

    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2,
                                  float distanceX, float distanceY) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {

    }

    /**
     * Checks run in order. A visible gift layout is hidden alone. Otherwise a visible input bar is
     * hidden together with the top bars. Otherwise the top bar is toggled, and showing it arms a
     * 5000 ms hide. The tap is never reported as consumed.
     */
    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        Logger.debug("surface", "============onclicksurface!!!!!");

        if (giftLayout != null && giftLayout.getVisibility() == View.VISIBLE) {
            hideGiftBar();
        } else if (editSendLayout.getVisibility() == View.VISIBLE) {
            scheduleControllerHide();
            hideTopBars();
        } else {
            if (topBar.isShown()) {
                hideTopBars();
            } else {
                showTopBar();

                topBarHandler.removeMessages(TOP_BAR_HIDE);
                Message msg = topBarHandler.obtainMessage(TOP_BAR_HIDE);
                msg.arg1 = 0;
                topBarHandler.sendMessageDelayed(msg, 5 * 1000);
            }
        }
        return false;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The gesture detector's verdict becomes the listener's return value.
        return gestureDetector.onTouchEvent(event);
    }

    //隐藏gift逻辑
    public final void hideGiftLayout() {
        if (giftLayout != null) {
            giftLayout.hide();
        }
    }
    /**
     * Any pending hide is dropped. TOP_BAR_SHOW is queued with zero delay only when the bar is not
     * already shown, so it stays in order with other top bar messages on the same queue.
     */
    final void showTopBar() {
        topBarHandler.removeMessages(TOP_BAR_HIDE);
        if (!topBar.isShown()) {
            Message msgShow = topBarHandler.obtainMessage(TOP_BAR_SHOW);
            topBarHandler.sendMessageDelayed(msgShow, 0);
        }
    }

    //展示gift layout
    final void showGiftLayout() {
        // A pending show is removed and a new one is queued only while the layout is not shown.
        // isShown also requires every ancestor to be visible.
        topBarHandler.removeMessages(SHOW_GIFT_LAYOUT);
        if (!giftLayout.isShown()) {
            Message msgShowGiftBar = topBarHandler.obtainMessage(SHOW_GIFT_LAYOUT);
            topBarHandler.sendMessageDelayed(msgShowGiftBar, 0);
        }
    }
    /**
     * The mode list is hidden directly. The bar itself is hidden by a zero-delay TOP_BAR_HIDE
     * after any pending show is removed.
     */
    final void hideTopBars() {
        if (topListBar.isShown()) {
            topListBar.setVisibility(View.INVISIBLE);
        }
        if (topBar.isShown()) {
            topBarHandler.removeMessages(TOP_BAR_SHOW);
            Message msgHideTopBottomBars = topBarHandler.obtainMessage(TOP_BAR_HIDE);
            msgHideTopBottomBars.arg1 = 0;
            topBarHandler.sendMessageDelayed(msgHideTopBottomBars, 0);
        }
    }
    /**
     * Both pending show and hide messages are cleared, so exactly one zero-delay HIDE_GIFT_LAYOUT
     * is queued. Nothing is posted while the layout is not shown.
     */
    final void hideGiftBar() {
        if (giftLayout.isShown()) {
            topBarHandler.removeMessages(SHOW_GIFT_LAYOUT);
            topBarHandler.removeMessages(HIDE_GIFT_LAYOUT);

            Message msgHideGiftBar = topBarHandler.obtainMessage(HIDE_GIFT_LAYOUT);
            msgHideGiftBar.arg1 = 0;
            topBarHandler.sendMessageDelayed(msgHideGiftBar, 0);
        }
    }

    /**
     * Unregister battery receiver after finish room activity
     */
    public final void unregisterReceivers() {
        ((Activity) context).unregisterReceiver(batteryReceiver);
        // After this call the controller stops receiving dispatcher callbacks, and listenerToken
        // is null.
        MessageDispatcher.getInstance().unregister(listenerToken);
        listenerToken = null;
    }

    /**
     * Run the action left pending by the login popup, 1: gift button, 2: gift layout
     */
    public final void onResume() {
        // pendingAction 1 re-arms the timers and runs the ChatRoom's HD gift button handler with a
        // null view. 2 re-arms the timers and shows the gift layout. Any other value does nothing.
        // The value is cleared to 0 in every case, so an action runs at most once.
        if (pendingAction == 1) {
            resetHideTimers();
            ((ChatRoom) context).onHdGiftBtnClick(null);
        } else if (pendingAction == 2) {
            resetHideTimers();
            showGiftLayout();
        }
        pendingAction = 0;
    }

    /**
     * Clears pendingAction so the next onResume does nothing.
     */
    public final void resetPending() {
        this.pendingAction = 0;
    }
    /**
     * 0 means nothing pending. onResume acts on 1 and 2.
     */
    int pendingAction;

    /**
     * Notify network state
     */
    @Override
    public final void notifyNetworkState(int networkState) {
        // The network state value becomes the what code of an empty message on
        // networkStateHandler.
        networkStateHandler.sendEmptyMessage(networkState);
    }
}
