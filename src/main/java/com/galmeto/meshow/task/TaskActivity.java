/*
 * Shows the user's task list: it enqueues the list request, then handles server events that arrive
 * through onResult after onCreate registers with the message dispatcher. Each list result replaces
 * taskData, drops items whose getPosition() is above the local versionCode, and asks TaskAdapter
 * to redraw. TaskHandler switches between the loading, list and error views on message codes 1 to
 * 3. Row clicks in TaskItemClickListener read and write fields here (dialog, progressDialog,
 * returnState, taskLoader). returnState and fillMoneyPending carry work across onStop and
 * onResume, and the reward state kept in UserSession decides when the first-payment dialog
 * appears.
 */
package com.galmeto.meshow.task;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.StatsBuffer;
import com.galmeto.meshow.main.ActionWebview;
import com.galmeto.meshow.main.NameCard;
import com.galmeto.meshow.model.PageInfo;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.model.SessionCache;
import com.galmeto.meshow.room.poplayout.RoomPopper;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.EventCodes;
import com.galmeto.meshow.util.FirstPaymentDialog;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

public class TaskActivity extends Activity implements ResultListener {
    /**
     * Also used for logging by TaskAdapter, TaskHandler and TaskItemClickListener.
     */
    final static String logTag = TaskActivity.class.getSimpleName();
    /**
     * Message codes handled by TaskHandler.dispatchMessage: 1 shows the spinner, 2 shows the list
     * and 3 shows the error view. These values must stay in step with its case labels.
     */
    private final int msgLoading = 1;
    private final int msgShowList = 2;
    private final int msgError = 3;

    /**
     * Opened in an in-app web view by recommendClick.
     */
    private final String recommendUrl = "http://www.host.example/m/recommend/android.php";
    AnimProgressBar loadingProgress;
    ListView taskList;
    private TaskAdapter adapter;
    /**
     * Current task list. It is replaced on every list-type result and read by TaskAdapter for both
     * count and rows, so it must be non-null while the adapter is attached.
     */
    SessionCache taskData;
    /**
     * Set from getSelectedIndex() of a type 10005020 result and passed to SignInDialog by
     * TaskAdapter.fillMoney.
     */
    int goldTotal = 0;
    /**
     * Copy of the extras from the last type 10005020 result, also handed to SignInDialog.
     */
    HashMap rewardMap = new HashMap();
    /**
     * While this is showing, the row and adapter handlers do not open the login screen.
     */
    RoomPopper popLayout;
    /**
     * Queue for every server request from this screen and its listeners; flushed in onDestroy.
     */
    StatsBuffer taskLoader = new StatsBuffer();
    /**
     * Shared with TaskItemClickListener. It is created lazily, and dismissProgress sets it back to
     * null.
     */
    ProgressDialog progressDialog;
    /**
     * Nickname editor dialog opened by TaskItemClickListener; a successful type 10005002 result
     * closes it and sets the field to null.
     */
    Dialog dialog;
    /**
     * 0 is idle, 1 means the app market was opened from a row, and 2 means onStop ran while the
     * value was 1. When onResume sees 2 it enqueues a balance request for task 10000006.
     */
    int returnState;
    /**
     * Fixed at 37 in onCreate; tasks whose getPosition() is higher are hidden from the list.
     */
    private int versionCode;
    /**
     * Alternation pattern built in onCreate from the comma-separated sensitive-word resource.
     */
    Pattern sensitiveWordPattern;
    private Handler handler;
    /**
     * Key returned by MessageDispatcher.register; onDestroy needs it to unregister.
     */
    private String registerKey;
    /**
     * Set when a type 10005030 or 10005017 result succeeds, and cleared by the next onResume after
     * it has acted on it.
     */
    private boolean fillMoneyPending;

    /**
     * Shows the loading view and enqueues the list request, or shows the no-network error when
     * getNetworkType reports 0 or less. The loading message is queued on the handler, so it is
     * processed after the current call returns. A null request enqueues nothing. The reload types
     * at the end of onResult also call this.
     */
    void loadTaskList() {
        if (MeshowUtil.getNetworkType(TaskActivity.this) > 0) {
            Message msgTask = handler.obtainMessage(msgLoading);
            msgTask.arg1 = R.string.task_loading;
            handler.sendMessage(msgTask);

            ServerTask cmd = HttpManager.getInstance().buildLimitRequest(0);
            if (cmd != null) {
                taskLoader.enqueue(cmd);
            }
        } else {
            showError(R.string.kk_error_no_network);
        }
    }

    /**
     * Runs TaskHandler's error case immediately on the calling thread, because dispatchMessage is
     * called directly instead of sending the message through the queue. arg1 carries the string
     * resource to show.
     */
    private void showError(int errResId) {
        Message msg = handler.obtainMessage(msgError);
        msg.what = msgError;
        msg.arg1 = errResId;

        handler.dispatchMessage(msg);
    }

    /**
     * Any exception from dismiss is printed and swallowed; in that case the field keeps the old
     * dialog.
     */
    private void dismissProgress() {
        try {
            if (null != progressDialog) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes each dispatched event by result code and type. Result code 30001005 is checked first
     * and takes precedence over any type: it opens the relogin dialog unless the screen is
     * finishing. Types that match no branch are ignored.
     */
    @Override
    public final void onResult(MessageEvent msg) {
        if (msg.getResultCode() == 30001005) {
            if (!isFinishing()) {
                MeshowUtil.showReloginDialog(TaskActivity.this, getString(R.string.app_name),
                        getString(R.string.kk_error_http_invalid_token), false);
            }
        } else if (msg.getType() == 10005020) {
            if (msg.getResultCode() == 0) {
                if (msg.getPayload() != null) {
                    if (taskData != null) {
                        // The old cache is cleared before the reference is replaced by the
                        // payload.
                        taskData.clear();
                    }
                    taskData = ((SessionCache) msg.getPayload());
                    // keep only the tasks supported by this version
                    List<PageInfo> item_position_list = new ArrayList<PageInfo>();
                    // Keeps items with getPosition() <= versionCode. With versionCode 37, an item
                    // at 36 or 37 is kept and one at 38 is only logged.
                    for (int i = 0; i < taskData.getItems().size(); i++) {
                        if (versionCode >= ((PageInfo) taskData.getItems().get(i)).getPosition()) {
                            item_position_list.add((PageInfo) taskData.getItems().get(i));
                            // For the 10000007 item, while UserSession reports the reward as not
                            // claimed, the session reward state is copied from the item's
                            // getIndex(). Pending tasks are also stored unless that index is 2.
                            if (((PageInfo) taskData.getItems().get(i)).getTotal() == 10000007 && !UserSession.getInstance().isRewardClaimed()) {
                                UserSession.getInstance().setRewardState(((PageInfo) taskData.getItems().get(i)).getIndex());

                                if (((PageInfo) taskData.getItems().get(i)).getIndex() != 2)
                                {
                                    UserSession.getInstance().setPendingTasks(
                                            taskData.getPending());
                                }
                            }
                        } else {
                            Logger.info(logTag, "get version code ==" + ((PageInfo) taskData.getItems().get(i)).getPosition());
                        }
                    }
                    // The filtered list becomes the item list the adapter reads.
                    taskData.setItems(item_position_list);
                    if (rewardMap != null) {
                        rewardMap.clear();
                        rewardMap.putAll(taskData.getExtras());
                    }

                    goldTotal = taskData.getSelectedIndex();

                    item_position_list.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // Queued so TaskHandler hides the spinner and reveals the list.
                    Message taskMsg = handler.obtainMessage(msgShowList);
                    handler.sendMessage(taskMsg);
                } else {
                    // A success code with no payload is shown as a socket error.
                    showError(R.string.kk_error_socket);
                }
            } else {
                // Any other result code is mapped to a message resource by ErrorMessages.
                showError(ErrorMessages.getErrorMessage(msg.getResultCode()));
            }
        } else if (msg.getType() == 10005022) {
            // On success the payload replaces taskData with the same version filter as a list
            // result. The item whose getTotal() equals the event's task id supplies the gold
            // amount from getSize().
            if (msg.getResultCode() == 0) {
                if (msg.getPayload() != null) {
                    if (taskData != null) {
                        taskData.clear();
                    }
                    taskData = ((SessionCache) msg.getPayload());
                    List<PageInfo> item_position_list = new ArrayList<PageInfo>();
                    long goldSize = 0;
                    for (int i = 0; i < taskData.getItems().size(); i++) {
                        if (((PageInfo) taskData.getItems().get(i)).getTotal() == msg.getTaskId()) {
                            goldSize = ((PageInfo) taskData.getItems().get(i)).getSize();
                        }
                        if (versionCode >= ((PageInfo) taskData.getItems().get(i)).getPosition()) {
                            item_position_list.add((PageInfo) taskData.getItems().get(i));
                        } else {
                            Logger.info(logTag, "get version code ==" + ((PageInfo) taskData.getItems().get(i)).getPosition());
                        }
                    }
                    taskData.setItems(item_position_list);
                    // Gold is added to the session balance only when it is positive and the task
                    // is neither 10000007 nor 10000005. For example, a size of 50 on a balance of
                    // 120 gives 170.
                    if (goldSize > 0 && msg.getTaskId() != 10000007 && msg.getTaskId() != 10000005) {
                        UserSession.getInstance().setGoldBalance(
                                UserSession.getInstance().getGoldBalance() + goldSize);
                    }

                    // Task 10000007 sets session reward state 2, the value the adapter draws as
                    // already collected. Task 10000005 gets neither gold nor a toast, and any
                    // other task shows the success toast.
                    if (msg.getTaskId() == 10000007) {
                        UserSession.getInstance().setRewardState(2);
                    } else if (msg.getTaskId() != 10000005)
                        MeshowUtil.showToastRes(getApplicationContext(),
                                R.string.kk_task_getmoney_success);

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A success code with no payload still shows the message mapped from the
                    // result code.
                    MeshowUtil.showToastRes(getApplicationContext(), ErrorMessages.getErrorMessage(msg.getResultCode()));
                }
            } else {
                // Failures for task 10000007 show no toast.
                if (msg.getTaskId() != 10000007) {
                    MeshowUtil.showToastRes(getApplicationContext(), ErrorMessages.getErrorMessage(msg.getResultCode()));
                }
            }
        } else if (msg.getType() == 10005002) {
            // On success, a balance request for task 10000002 is enqueued and the nickname dialog
            // is closed and released if it is still showing. On failure, the progress dialog is
            // dismissed and the mapped error is shown as a toast.
            if (msg.getResultCode() == 0) {

                ServerTask cmd = HttpManager.getInstance().buildBalanceRequest(
                        10000002);
                if (cmd != null) {
                    taskLoader.enqueue(cmd);
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }

            } else {
                dismissProgress();
                MeshowUtil.showToastRes(getApplicationContext(), ErrorMessages.getErrorMessage(msg.getResultCode()));
            }
        } else if (msg.getType() == 10001018) {
            // On success, a progress dialog is shown, reusing the shared one if present, and a
            // balance request for task 10000009 is enqueued. 10001018 is also the phoneSmsType
            // extra that TaskItemClickListener sends from its 10000009 row.
            if (msg.getResultCode() == 0) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(TaskActivity.this);
                }
                progressDialog.setMessage(getString(R.string.loading));
                progressDialog.show();
                ServerTask cmd = HttpManager.getInstance().buildBalanceRequest(
                        10000009);
                if (cmd != null) {
                    taskLoader.enqueue(cmd);
                }

            } else {
                dismissProgress();
                MeshowUtil.showToastRes(getApplicationContext(), ErrorMessages.getErrorMessage(msg.getResultCode()));
            }
        } else if (msg.getType() == 10005021) {
            // Dismissed first so the progress dialog closes on every outcome of this type.
            dismissProgress();
            if (msg.getResultCode() == 0) {
                if (msg.getPayload() != null) {
                    if (taskData != null) {
                        taskData.clear();
                    }
                    taskData = ((SessionCache) msg.getPayload());
                    List<PageInfo> item_position_list = new ArrayList<PageInfo>();
                    // Same version filter as the list result.
                    for (int i = 0; i < taskData.getItems().size(); i++) {
                        if (versionCode >= ((PageInfo) taskData.getItems().get(i)).getPosition()) {
                            item_position_list.add((PageInfo) taskData.getItems().get(i));
                        } else {
                            Logger.info(logTag, "get version code ==" + ((PageInfo) taskData.getItems().get(i)).getPosition());
                        }
                    }
                    taskData.setItems(item_position_list);
                    // Task 10000006, the id onResume passes to buildBalanceRequest, completes
                    // without a toast, and its errors are silent too.
                    if (10000006 != msg.getTaskId()) {
                        MeshowUtil.showToastRes(getApplicationContext(),
                                R.string.task_complete_hint);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (10000006 != msg.getTaskId())
                        MeshowUtil.showToastRes(getApplicationContext(), ErrorMessages.getErrorMessage(msg.getResultCode()));
                }
            } else {
                if (10000006 != msg.getTaskId()) {
                    MeshowUtil.showToastRes(getApplicationContext(), ErrorMessages.getErrorMessage(msg.getResultCode()));
                }
            }
        } else if (msg.getType() == 10003015) {
            // Picks one room at random from the payload list and opens NameCard for its user with
            // the istask flag. An empty list shows task_follow_none instead.
            dismissProgress();
            if (msg.getResultCode() == 0) {
                if (msg.getPayload() != null) {
                    List<RoomInfo> roomList = (List<RoomInfo>) msg.getPayload();
                    if (roomList != null && roomList.size() > 0) {
                        int index;
                        Random r = new Random();
                        index = r.nextInt(roomList.size());
                        while (index >= roomList.size()) {
                            index = r.nextInt(roomList.size());
                        }
                        long userId = roomList.get(index).getUserId();
                        Intent intent = new Intent(this, NameCard.class);
                        intent.putExtra("istask", true);
                        intent.putExtra("userid", userId);
                        startActivity(intent);
                        roomList.clear();
                    } else {
                        MeshowUtil.showToastRes(getApplicationContext(), R.string.task_follow_none);
                    }
                } else {
                    MeshowUtil.showToastRes(getApplicationContext(), ErrorMessages.getErrorMessage(msg.getResultCode()));
                }
            } else {
                MeshowUtil.showToastRes(getApplicationContext(), ErrorMessages.getErrorMessage(msg.getResultCode()));
            }
        } else if (msg.getType() == 10005030

                || msg.getType() == 10005017) {
            {
                // Types 10005030 and 10005017 act only once a task list with items has been
                // loaded.
                if (taskData != null && taskData.getItems() != null) {
                    if (msg.getResultCode() == 0) {
                        Logger.info(logTag, "[godeye] TaskActivity fillMoney rc=0");
                        // Remembered so that onResume can show the dialog and mark the row if this
                        // screen was not in front at this moment.
                        fillMoneyPending = true;
                        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                        // get the info from the currently running task
                        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager
                                .getRunningTasks(1);

                        // The class name of the top activity in the running task shows whether
                        // this screen is in front; the dialog is shown from here only when it is.
                        ComponentName componentInfo = taskInfo.get(0).topActivity;
                        Logger.debug(logTag, "[godeye] TaskActivity cls:" + componentInfo.getClassName());
                        // Reward state moves from 0 to 1 when the dialog is shown, so it appears
                        // once. The 10000007 row is switched to claimable (1).
                        if (UserSession.getInstance().getRewardState() == 0 && !isFinishing()) {
                            // When another activity is on top, the state stays 0 so that onResume
                            // shows the dialog later. The row below is updated either way.
                            if (componentInfo.getClassName().equals(getClass().getName())) {
                                new FirstPaymentDialog(this,
                                        1).show();
                                UserSession.getInstance().setRewardState(1);
                            }
                            Logger.info(logTag, "[godeye] TaskActivity fillMoney createWindow");
                            // Only the first 10000007 row is changed; the loop stops after it.
                            for (int i = 0; i < taskData.getItems().size(); i++) {
                                if (((PageInfo) taskData.getItems().get(i)).getTotal() == 10000007) {
                                    ((PageInfo) taskData.getItems().get(i)).setIndex(1);//可领取奖励
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    break;
                                }

                            }
                        }

                    }
                }
            }

        } else if ((msg.getType() == 40000011)
                || (msg.getType() == 40000009)
                || (msg.getType() == 10001006)
                || (msg.getType() == 10001002)
                || (msg.getType() == 10001013)
                || (msg.getType() == 21212121)) {
            // These types simply reload the whole list.
            loadTaskList();
        }
    }

    /**
     * Finishes directly and applies the stay/slide-right transition also used by
     * BackClickListener.
     */
    @Override
    public void onBackPressed() {

        finish();
        overridePendingTransition(R.anim.kk_stay_here, R.anim.kk_out_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: taskData must exist before the adapter is attached because getCount
        // reads it, and the handler must exist before loadTaskList sends through it.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.kk_task_activity);

        String sensitiveWords = getString(R.string.kk_register_sensitive_words);
        // Builds "(w1|w2|...)" from the comma-separated resource. For example, "a,b" first becomes
        // "(a|b|", and the trailing "|" is then replaced by ")", giving "(a|b)".
        StringBuilder regex = new StringBuilder("(");
        for (String word : sensitiveWords.split(",")) {
            regex.append(word + "|");
        }
        regex.replace(regex.length() - 1, regex.length(), ")");
        sensitiveWordPattern = Pattern.compile(regex.toString());

        registerKey = MessageDispatcher.getInstance().register(this);

        ImageView backBtn = (ImageView) findViewById(R.id.left_bt);
        backBtn.setOnClickListener(new BackClickListener(this));
        findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);

        TextView title = (TextView) findViewById(R.id.kk_title_text);
        title.setText(R.string.task_title);
        taskData = new SessionCache();
        versionCode = 37;

        taskList = (ListView) findViewById(R.id.task_list);
        adapter = new TaskAdapter(this);
        taskList.setAdapter(adapter);
        // The list stays hidden until TaskHandler's show-list case makes it visible.
        taskList.setVisibility(View.GONE);

        loadingProgress = (AnimProgressBar) findViewById(R.id.loading_progress);

        popLayout = new RoomPopper(findViewById(R.id.root_view));
        findViewById(R.id.recommend).setVisibility(View.GONE);
        handler = new TaskHandler(this);
        loadTaskList();
    }

    /**
     * Unregisters first so that no more results arrive while fields are being nulled. Detaching
     * the adapter before nulling taskData keeps getCount from reading a null list. Pending handler
     * messages are removed so TaskHandler does not touch views after this point.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageDispatcher.getInstance().unregister(registerKey);
        registerKey = null;

        if (taskList != null) {
            taskList.setAdapter(null);
        }
        if (rewardMap != null) {
            rewardMap.clear();
            rewardMap = null;
        }
        if (taskData != null) {
            taskData.clear();
            taskData = null;
        }
        taskList = null;
        adapter = null;

        if (handler != null) {
            handler.removeMessages(msgLoading);
            handler.removeMessages(msgError);
            handler.removeMessages(msgShowList);
            handler = null;
        }

        taskLoader.flush();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.verbose(logTag, ">>>>>>>>>>>>>>>>>>onNewIntent");

        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        // Redraws rows so changes made while the screen was hidden appear, then follows up on work
        // left by onStop and by onResult.
        super.onResume();

        MobclickAgent.onResume(this);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // State 2 means the app market was opened from a row and this screen was stopped in the
        // meantime, so coming back enqueues a balance request for task 10000006. Any other state
        // is reset to 0, so a market launch that never stopped this screen is dropped.
        if (returnState == 2) {
            ServerTask cmd = HttpManager.getInstance().buildBalanceRequest(
                    10000006);
            if (cmd != null) {
                taskLoader.enqueue(cmd);
            }
        } else {
            returnState = 0;
        }
        // Follows up on a type 10005030/10005017 success that arrived while another activity was
        // in front. It shows the first-payment dialog only if the reward state is still 0, moving
        // it to 1, and marks the 10000007 row claimable.
        if (fillMoneyPending) {

            if (UserSession.getInstance().getRewardState() == 0) {

                UserSession.getInstance().setRewardState(1);
                if (!isFinishing()) {
                    new FirstPaymentDialog(this, 1)
                            .show();
                    Logger.info(logTag, "[godeye] TaskActivity onResume createWindow");
                }

            }
            fillMoneyPending = false;

            // With no list loaded, the flag is still cleared but no row can be marked.
            if (taskData == null || taskData.getItems() == null) {
                return;
            }

            for (int i = 0; i < taskData.getItems().size(); i++) {
                if (((PageInfo) taskData.getItems().get(i)).getTotal() == 10000007) {
                    ((PageInfo) taskData.getItems().get(i)).setIndex(1);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }

            }
        }

        MeshowUtil.setRequestContext(this);
        String page = EventCodes.CODE_29;
        String activityPage = EventCodes.CODE_1100;
        EventCodes.clear();
    }

    /**
     * Turns a pending market launch (1) into 2 so that onResume knows the user left and came back.
     */
    @Override
    protected void onStop() {
        if (returnState == 1) {
            returnState = 2;// 表示页面不可见。
        }
        super.onStop();
    }

    /**
     * Opens recommendUrl in ActionWebview with a title, or shows the no-network toast when
     * getNetworkType reports 0 or less.
     */
    public void recommendClick(View clickView) {

        if (MeshowUtil.getNetworkType(TaskActivity.this) > 0) {
            Intent intent = new Intent(TaskActivity.this, ActionWebview.class);
            intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.url", recommendUrl);
            intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.title", getString(R.string.more_recommend));
            startActivity(intent);
        } else {
            MeshowUtil.showToastRes(TaskActivity.this, R.string.kk_error_no_network);
        }
    }

}
