/*
 * Lets the user compose and send a red packet made of gifts: a number of packets, a gift count and
 * one selected gift, with a total cost of gift count times gift price. The gift list is shared
 * static state guarded by dataLock. loadGiftList either reuses a cached list or requests one over
 * the room connection, and updateGiftList fills the list and posts message 1 to the screen's
 * handler. The static helpers refreshTotalAmount, checkInput and showNotEnoughMoney take the
 * activity as a parameter and read its package-private fields. SendClickListener calls checkInput
 * and showNotEnoughMoney before it sends.
 */
package com.galmeto.meshow.room.redpacket;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.GiftItem;
import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.FirstPaymentDialog;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.DialogBuilder;
import com.galmeto.meshow.widget.SegmentSelectListener;
import com.galmeto.meshow.widget.SegmentedRadioGroup;
import com.galmeto.meshow.widget.pick.NumberPicker;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class RedPacketSendActivity extends Activity {

    static final String logTag = RedPacketSendActivity.class.getSimpleName();
    // log tag

    private static Handler uiHandler;
    // 修改UI线程Handler

    static final Object dataLock = new Object();
    // 同步数据锁 礼物列表

    static ArrayList giftList = new ArrayList<GiftItem>();
    // 可赠送的礼物列表

    private final int maxAmount = 400;

    /**
     * Twenty seconds in milliseconds, used as the delay of message 2 after the gift list request.
     */
    private final long refreshDelay = 20 * 1000;
    // 请求礼物列表后的延时

    // layout view
    EditText packetNumInput;
    // 红包数 输入
    EditText giftNumInput;
    // 礼物数 输入
    TextView giftSelectText;
    // 礼物选择 显示当前选择的礼物
    private ProgressBar loadingProgress;
    // 礼物列表加载 进度条
    View delayLine;
    // 倒计时 Line
    TextView delayTimeText;
    // 倒计时 显示当前倒计时
    TextView totalNumText;
    // 总金额 总共需要多少金额
    Button sendButton;
    // 发送 红包按钮
    private SegmentedRadioGroup segmentGroup;
    // 分段 单选按钮
    NumberPicker packetPicker;
    NumberPicker amountPicker;

    // Animation
    Animation fadeInAnimation;
    // 动画 淡入
    Animation fadeOutAnimation;
    // 动画 淡出

    // Picker data
    String[] giftNames;
    // 礼物名字
    String[][] giftDisplayNames;
    // 礼物外观 显示名称

    String[][] delayLabels;
    // 倒计时长 显示名称
    int[] delayOptions = { 3, 5, 10 };
    // 倒计时 可选倒计时 分钟

    GiftItem selectedGift;
    // 当前选择的礼物

    int selectedGiftIndex;
    // 当前选中礼物索引

    int packetType = 0;
    // 发送红包时的类型参数
    int segmentIndex;
    // 当前选中的 segment

    private TextWatcher packetNumWatcher = new RedPacketCountWatcher(this);
    // 红包数 输入监听

    private TextWatcher giftNumWatcher = new RedPacketAmountWatcher(this);
    // 礼物数 输入监听

    private SegmentSelectListener segmentChangeListener = new RedPacketSendButtonListener(this);
    // segment 选择 监听

    private View.OnClickListener giftSelectClickListener = new RedPacketGiftPickClickListener(this);
    // 礼物选择 监听

    private View.OnClickListener delayClickListener = new RedPacketNumberPickClickListener(this);
    // Delay选择 监听

    private View.OnClickListener sendClickListener = new SendClickListener(this);
    // 发送红包 监听


    public static void clearGiftData() {
        // Empties the shared gift list and removes every pending message and callback on the
        // current handler, including a delayed message 2 from loadGiftList. The next loadGiftList
        // then finds the list empty and requests it again.
        synchronized (dataLock) {
            Logger.info(logTag, "RedPacket RedPacketSendActivity clearData");
            if(giftList != null){
                giftList.clear();
            }
            if (uiHandler != null) {
                uiHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    public static void updateGiftList(ArrayList list) {
        synchronized (dataLock) {
            // A null or empty update is ignored, so an existing cached list is kept.
            if (list == null || list.size() == 0) {
                return;
            }
            if(giftList != null){
                giftList.clear();
                giftList.addAll(list);
            }else{
                return;
            }
        }
        // The redraw is posted outside the lock, and message 1 is not queued while one is already
        // pending. Several quick updates therefore lead to one message that sees the latest list.
        if (uiHandler != null) {
            Message msg = uiHandler.obtainMessage(1);
            if (!uiHandler.hasMessages(msg.what)) {
                uiHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 根据输入计算总金额 并更新发送按钮状态
     */
    static void refreshTotalAmount(RedPacketSendActivity activity) {
        synchronized (dataLock) {
            // Without a gift list or a selected gift the send button stays disabled whatever the
            // inputs are.
            if (giftList == null || giftList.size() == 0 || activity.selectedGift == null) {
                activity.sendButton.setEnabled(false);
                return;
            }
        }
        // With no packet number the button is disabled but the total is left as it was; with no
        // gift count the total is reset to 0.
        if (TextUtils.isEmpty(activity.packetNumInput.getText().toString())) {
            activity.sendButton.setEnabled(false);
        } else if (TextUtils.isEmpty(activity.giftNumInput.getText().toString())) {
            activity.totalNumText.setText(activity.getString(R.string.kk_task_sign_in_money, 0));
            activity.sendButton.setEnabled(false);
        } else {
            // The total is gift count times the selected gift's price, formatted by
            // MeshowUtil.formatDouble, so 5 gifts at price 200 show 1000. A zero price or a zero
            // count shows 0 and disables sending.
            double giftNum = Double.valueOf(activity.giftNumInput.getText().toString());
            if (activity.selectedGift.getPrice() != 0L && giftNum != 0.0) {
                activity.totalNumText.setText(activity.getString(R.string.kk_task_sign_in_money,
                        MeshowUtil.formatDouble(giftNum * Double.valueOf(activity.selectedGift.getPrice()))));
                activity.sendButton.setEnabled(true);
            } else {
                activity.totalNumText.setText(activity.getString(R.string.kk_task_sign_in_money, 0));
                activity.sendButton.setEnabled(false);
            }
        }
    }

    /**
     * 初始化数据 加载礼物列表
     */
    private void loadGiftList() {

        // The gift picker starts with a single empty name and no display names until the list
        // arrives.
        giftNames = new String[] { "" };
        giftDisplayNames = new String[][] {};
        // The delay labels form one picker column built from delayOptions: 3, 5 and 10, each
        // followed by the minutes suffix. The first label, 3, is shown as the default.
        delayLabels = new String[1][delayOptions.length];
        for (int i = 0; i < delayOptions.length; i++) {
            delayLabels[0][i] = String.valueOf(delayOptions[i]) + getString(R.string.kk_room_chat_online_time_m);
        }
        delayTimeText.setText(delayLabels[0][0]);

        // A list cached by an earlier screen is used directly, and no request is sent.
        synchronized (dataLock) {
            if (giftList == null) {
                giftList = new ArrayList<GiftItem>();
            }
            if (giftList != null && giftList.size() > 0) {
                refreshGiftSelection();
                return;
            }
        }

        // Without a current chat room nothing is requested and no delayed message 2 is scheduled.
        if (ChatRoom.currentActivity != null) {
            String msgStr = ChatMessageFactory.buildGiftListRequest();
            Logger.info(logTag, "RedPacket get GiftList msg = " + msgStr);
            ((ChatRoom) ChatRoom.currentActivity).getRoomConnection().sendMessage(msgStr);
            // Message 2 arrives 20 seconds later unless clearGiftData removes it first.
            uiHandler.sendEmptyMessageDelayed(2, refreshDelay);
        }
    }

    /**
     * 礼物列表加载成功之后 显示当前选择的礼物
     */
    final void refreshGiftSelection() {
        ArrayList<GiftItem> gifts;
        synchronized (dataLock) {
            // The list is cloned under the lock so the loop below runs without the lock while
            // updateGiftList may replace the contents.
            gifts = (ArrayList<GiftItem>) giftList.clone();
        }
        loadingProgress.setVisibility(View.GONE);
        giftSelectText.setText(null);
        // The display names form one picker column sized to the whole list. Gifts with no name or
        // a zero price are logged, skipped and given no label.
        giftDisplayNames = new String[1][gifts.size()];
        int defaultIndex = -1;
        for (int i = 0; i < gifts.size(); i++) {
            if (TextUtils.isEmpty(gifts.get(i).getName()) || gifts.get(i).getPrice() == 0) {
                Logger.error(logTag, "RedPacket GiftList a Gift have no name!");
                continue;
            }
            // For gifts [unnamed, Rose at 10, Lily at 20], index 0 is skipped, defaultIndex
            // becomes 1, and the label is "Rose(" plus the formatted 10 plus ")".
            giftDisplayNames[0][i] = gifts.get(i).getName()
                    + "(" + getString(R.string.kk_task_sign_in_money, String.valueOf(gifts.get(i).getPrice())) + ")";
            // defaultIndex keeps the first gift that has both a name and a price; if none has
            // both, index 0 is used.
            if (defaultIndex < 0) {
                defaultIndex = i;
            }
        }
        if (defaultIndex < 0) {
            defaultIndex = 0;
        }
        if (giftDisplayNames.length > 0) {
            giftSelectText.setText(giftDisplayNames[0][defaultIndex]);
        }
        // The first valid gift is the default selection.
        selectedGift = gifts.get(defaultIndex);
        selectedGiftIndex = defaultIndex;
    }

    /**
     * 检查红包数和礼物数 不合法时提示
     */
    static boolean checkInput(RedPacketSendActivity activity) {
        boolean valid = false;
        // Input passes only when both fields are filled, the gift count is not below the packet
        // count and the total price reaches 10000. Empty fields or fewer gifts than packets, such
        // as 3 gifts for 5 packets, show the first error tip. A total under 10000, such as 10
        // gifts at price 500 for 5000, shows tip2. 20 gifts at price 500 reach 10000 and pass.
        if (activity.giftNumInput.length() != 0 && activity.packetNumInput.length() != 0
                && !(Double.valueOf(activity.giftNumInput.getText().toString()) < Double.valueOf(activity.packetNumInput.getText().toString()))) {
            if (Double.valueOf(activity.giftNumInput.getText().toString()) * Double.valueOf(activity.selectedGift.getPrice()) < 10000.0D) {
                MeshowUtil.showToastRes(activity, R.string.kk_send_redpacket_error_tip2);
            } else {
                valid = true;
            }
        } else {
            MeshowUtil.showToastRes(activity, R.string.kk_send_redpacket_error_tip);
        }
        return valid;
    }

    /**
     * 余额不足 首次充值时显示首充对话框 否则提示充值
     */
    static void showNotEnoughMoney(RedPacketSendActivity activity) {
        boolean firstPayment;
        // A recharge count of zero opens the first-payment dialog, unless the activity is
        // finishing, instead of the not-enough-money dialog. Only users who have recharged before
        // see that dialog with its pay button.
        if (UserSession.getInstance().getRechargeCount() == 0) {
            if (!activity.isFinishing()) {
                FirstPaymentDialog firstPaymentDlg = new FirstPaymentDialog(activity,
                        UserSession.getInstance().getUserId());
                firstPaymentDlg.show();
            }
            firstPayment = true;
        } else {
            firstPayment = false;
        }
        if (!firstPayment) {
            final DialogBuilder dialog = new DialogBuilder(activity);
            dialog.setTitle(activity.getString(R.string.app_name))
                    .setMessage(activity.getString(R.string.kk_not_enough_money))
                    .setPositiveButton(R.string.kk_give_money, new RedPacketSendPaymentDialogListener(activity))
                    .setNegativeButton(R.string.kk_cancel, null);
            dialog.setCancelable(false);
            // Cancelling is turned off on the builder, and a cancel listener is still attached
            // before the dialog is created.
            dialog.setOnCancelListener(new RedPacketSendCancelListener(activity));
            dialog.create().show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_redpacket_send_acty);

        TextView mTextView = (TextView) findViewById(R.id.kk_title_text);
        mTextView.setText(R.string.kk_send_redpacket);
        ImageView backImageView = (ImageView) findViewById(R.id.left_bt);
        backImageView.setOnClickListener(new RedPacketSendFinishClickListener(this));
        findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);

        packetNumInput = (EditText) findViewById(R.id.send_packet_num);
        giftNumInput = (EditText) findViewById(R.id.send_gift_num);
        giftSelectText = (TextView) findViewById(R.id.gift_select);
        giftSelectText.setText("      " +getString(R.string.kk_gift_list_load));

        loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
        delayLine = (View) findViewById(R.id.delay_line);
        delayTimeText = (TextView) findViewById(R.id.delay_time);
        delayLine.setVisibility(View.GONE);
        totalNumText = (TextView) findViewById(R.id.total_num);
        // The total starts at 0 and the send button starts disabled, until refreshTotalAmount
        // finds a gift and valid input.
        totalNumText.setText(getString(R.string.kk_task_sign_in_money, 0));
        sendButton = (Button) findViewById(R.id.sendbtn);
        sendButton.setOnClickListener(sendClickListener);
        sendButton.setEnabled(false);

        giftSelectText.setOnClickListener(giftSelectClickListener);
        delayTimeText.setOnClickListener(delayClickListener);
        segmentGroup = (SegmentedRadioGroup) findViewById(R.id.segment);
        segmentGroup.setOnSegmentSelectListener(segmentChangeListener);

        packetNumInput.addTextChangedListener(packetNumWatcher);
        giftNumInput.addTextChangedListener(giftNumWatcher);

        // The static handler is replaced with one bound to this instance before loadGiftList runs,
        // because loadGiftList may post its delayed message to it.
        uiHandler = new RedPacketSendHandler(this);

        // loadGiftList writes to the views found above, so it has to run after they are bound.
        loadGiftList();

        fadeInAnimation = AnimationUtils.loadAnimation(RedPacketSendActivity.this, R.anim.kk_fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(RedPacketSendActivity.this, R.anim.kk_fade_out);
        // Both fades last 400 ms, and only the fade-out reports to an animation listener.
        fadeOutAnimation.setDuration(400);
        fadeInAnimation.setDuration(400);
        fadeOutAnimation.setAnimationListener(new RedPacketSendAnimationListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause and resume is reported to the Umeng MobclickAgent for session analytics.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
