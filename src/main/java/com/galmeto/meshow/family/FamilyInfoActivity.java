/*
 * Shows one family's page: its room list, its managers and the user's medal, plus a join or quit
 * control whose form follows the membership cached in UserSession. Requests built by HttpManager
 * are queued on roomLoader. Replies arrive in onResult once onCreate has registered with
 * MessageDispatcher, and each reply type updates the adapter, the session or the buttons.
 * Visibility changes for the list, top bar and loading view go through FamilyHandler messages. The
 * listener classes in this package read and set its package-private fields, such as quitDialog,
 * memberDialog, userMedal and handler.
 */
package com.galmeto.meshow.family;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.StatsBuffer;
import com.galmeto.meshow.model.FamilyDetail;
import com.galmeto.meshow.model.MemberInfo;
import com.galmeto.meshow.model.FamilyMedal;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.model.UserCardInfo;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.room.poplayout.RoomPopper;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FamilyInfoActivity extends Activity implements ResultListener
{
    final String logTag = FamilyInfoActivity.class.getSimpleName();
    /**
     * Every load and join request on this screen is queued here, and onDestroy flushes it.
     */
    StatsBuffer roomLoader = new StatsBuffer();
    private String registrationId;
    
    RoomPopper rootLayout;
    View topBar;
    /**
     * Id of the family shown. It comes from the "familyId" extra, is 0 when that extra is absent,
     * and can be changed by onNewIntent.
     */
    int familyId;
    private FamilyDetail familyInfo;
    TextView rightButton;
    private ImageView rightMoreButton;
    private ImageView retryButton;
    AnimProgressBar loadingProgress;
    ListView listView;
    FamilyInfoAdapter adapter;

    Handler handler;
    /**
     * What codes handled by FamilyHandler. msgShowJoin and msgJoinError both make rightButton
     * visible, and msgHideJoin hides it.
     */
    private final int msgLoading = 1;
    private final int msgShowList = 2;
    private final int msgLoadError = 3;
    private final int msgHideJoin = 7;
    private final int msgShowJoin = 0x10;
    private final int msgJoinError = 0x11;
    /**
     * At most one FamilyDialog exists at a time: the listeners build one only while this is null,
     * and DialogDismissListener sets it back to null.
     */
    FamilyDialog quitDialog;
    /**
     * Kept in the same way by MemberClickListener and MemberDismissListener.
     */
    BuyMedalDialog memberDialog;
    /**
     * Starts true. It is cleared in onPause and onDestroy, so user card replies that arrive while
     * the screen is not in front are ignored.
     */
    private boolean resumed = true;
    /**
     * Medal from the last accepted user card reply. QuitConfirmListener uses its remaining
     * duration to decide whether to warn before quitting.
     */
    FamilyMedal userMedal;

    void loadMyRoom()
    {
        ServerTask request;
        // Guests get no sync request. A null task from HttpManager also means nothing is queued.
        if (!UserSession.getInstance().isGuest())
        {
            request = HttpManager.getInstance().buildSyncRequest();
            if (request != null)
            {
                roomLoader.enqueue(request);
            }
        }
    }

    void loadFamilyRoom()
    {
        ServerTask request = HttpManager.getInstance().buildCoinRequest(familyId);
        if (request != null)
        {
            roomLoader.enqueue(request);
        }
    }

    /**
     * Switches the screen to its loading state first, then queues the room request for familyId
     * with 0 as the second argument.
     */
    void loadRooms()
    {
        Message msg;

        msg = handler.obtainMessage(msgLoading);
        msg.arg1 = R.string.getting_rooms;
        handler.sendMessage(msg);
        
        ServerTask request = HttpManager.getInstance().buildHistoryRequest(familyId, 0);
        if (request != null)
        {
            roomLoader.enqueue(request);
        }
    }
    
    View.OnClickListener roomClickListener = new RoomClickListener(this);
    
    View.OnClickListener memberClickListener = new MemberClickListener(this);

    /**
     * 退出家族
     */
    private View.OnClickListener quitClickListener = new QuitClickListener(this);

    private View.OnClickListener joinClickListener = new JoinClickListener(this);

	public void onBackClick(View v) {
		finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_family_info);
		// Must run before the loads below so their replies reach onResult. The returned id is
		// needed to unregister in onDestroy.
		registrationId = MessageDispatcher.getInstance().register(this);
		familyId = Integer.valueOf(this.getIntent().getIntExtra("familyId", 0));
		topBar = findViewById(R.id.top_bar);
		rightButton = (TextView) findViewById(R.id.right);
		retryButton = (ImageView) findViewById(R.id.retry);
		retryButton.setOnClickListener(new FamilyInfoClickListener(this));
		rightMoreButton = (ImageView) findViewById(R.id.right_more);
		rightButton.setOnClickListener(joinClickListener);
		rightMoreButton.setOnClickListener(quitClickListener);
		rootLayout = new RoomPopper(findViewById(R.id.root));
		loadingProgress = (AnimProgressBar) findViewById(R.id.loading_progress);
		listView = (ListView) findViewById(R.id.listview);
		adapter = new FamilyInfoAdapter(this, familyId, this.listView);
		adapter.setRoomClickListener(roomClickListener);
		adapter.setMedalClickListener(memberClickListener);
		listView.setAdapter(adapter);

		// Created before the loads because loadRooms posts msgLoading through it.
		handler = new FamilyHandler(this);

		loadFamilyRoom();
		loadRooms();
		loadUserRoom();
		// Sets the buttons from the session state cached now. It runs again when a membership
		// reply arrives.
		updateJoinButton();
	}

	protected void onDestroy() {
		Logger.verbose(logTag, "onDestroy");
		// Keeps a late user card reply from touching the adapter.
		resumed = false;
		// Unregistering can throw. The exception is caught so the rest of the teardown still runs.
		try {
			MessageDispatcher.getInstance().unregister(registrationId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (adapter != null) {
			adapter.release();
		}
		if (roomLoader != null) {
			roomLoader.flush();
		}
		if (handler != null) {
			// Drops queued UI messages so none reach the views after destroy.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
	}

	/**
	 * Reuses this instance for another family. It always scrolls to the top. Only a different id
	 * marks the adapter for refresh and reloads rooms, while family details and user data are
	 * requested every time. Example: opening id 7 again while showing 7 skips loadRooms but still
	 * calls loadFamilyRoom and loadUserRoom.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (listView != null) {
			listView.setSelection(0);
		}
		if (intent.getIntExtra("familyId",0)!=familyId) {
			familyId = intent.getIntExtra("familyId",0);
			if (adapter != null) {
				adapter.markRefresh();
			}
			loadRooms();
		}
		loadFamilyRoom();
		loadUserRoom();
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		resumed = false;
		if (adapter != null) {
			FamilyInfoAdapter.pauseCarousel();
		}
		// Event 2000 goes out only when the screen pauses without finishing.
		if (!isFinishing()) {
			MessageEvent evt = new MessageEvent(
					2000, 0, 0, null, null, null);
			MessageDispatcher.getInstance().dispatch(evt);
		}
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		resumed = true;
		// Network type 0 is treated as offline, as in JoinClickListener, so no sync is queued
		// then.
		if (MeshowUtil.getNetworkType(this) != 0) {
			loadMyRoom();
			MeshowUtil.setRequestContext(this);
		}
		if (adapter != null) {
			FamilyInfoAdapter.resumeCarousel();
		}
	}

	@Override
	public final void onResult(MessageEvent result) {
		ServerTask request;
		int code;
		Logger.verbose(logTag, "onMsg->" + result.getType());
		switch (result.getType()) {
		case 10008004: {
			if ((code = result.getResult()) == 0) {
				// 加载家族房间列表
				String familyIdText = result.getText();
				// The id arrives as text. A non-numeric value makes Integer.valueOf throw
				// NumberFormatException.
				if ((familyIdText == null)
						|| (Integer.valueOf(familyIdText).intValue() != familyId)) {
					break;
				}
				ArrayList<RoomInfo> data = (ArrayList<RoomInfo>) result.getPayload();
				Logger.info(logTag, "get familyRoom list size = " + data.size());
				// arg holds the total room count, which is set on the adapter before the page is
				// appended.
				int total = result.getArg();
				adapter.setRoomTotal(total);
				adapter.appendRooms(data);
				handler.sendEmptyMessage(msgShowList);
			} else {
				Logger.error(logTag, "load room list error->" + code); 
				int errorResId = ErrorMessages.getErrorMessage(code);
				// If the adapter is already loading, only the adapter is marked as failed.
				// Otherwise the whole screen switches to the error view, with the message resource
				// id in arg1.
				if (adapter.isLoading()) {
					adapter.setLoadFailed(); // 在滑动列表中加载数据失败
				} else {
					Message msg = handler.obtainMessage(msgLoadError);
					msg.what = msgLoadError;
					msg.arg1 = errorResId;
					// dispatchMessage runs FamilyHandler at once on this thread instead of queuing
					// the message.
					handler.dispatchMessage(msg);
				}
				adapter.appendRooms(null);
			}
			break;
		}
		case 10008002: {
			if ((code = result.getResult()) == 0) {
				// 加载家族信息
				int passFamilyId = result.getArg();
				if (passFamilyId != familyId) {
					break;
				}
				familyInfo = new FamilyDetail();
				// The payload is copied into a fresh FamilyDetail rather than kept as is.
				familyInfo.copyFrom((FamilyDetail) result.getPayload());
				if (familyInfo != null) {
					adapter.setSpecificInfo(familyInfo);
					ArrayList<MemberInfo> mlist = familyInfo.getMembers();
					if (mlist != null) {
						if (familyInfo.getLeader() != null) {
							// The leader is put at index 0, so the managers list handed to the
							// adapter starts with the leader.
							mlist.add(0, familyInfo.getLeader());
						}
						adapter.setManagers(mlist);
					}
				}
			} else {
				Logger.error(logTag, "get family info error->" + code); 
				MeshowUtil.showToast(FamilyInfoActivity.this,
						getString(ErrorMessages.getErrorMessage(code)));
			}
			break;
		}
		case 10008005: {
			// 申请加入家族
			code = result.getResult();
			// Re-enabled for both outcomes, because JoinClickListener disabled it when the join
			// request was sent.
			rightButton.setEnabled(true);
			if (code == 0) {
				Logger.info(logTag, "apply join family >>> ok ");
				handler.sendEmptyMessage(msgShowJoin);
				MeshowUtil.showToastRes(FamilyInfoActivity.this,R.string.kk_family_join_wait);
				// Same sync request as loadMyRoom, but without its guest check.
				request = HttpManager.getInstance().buildSyncRequest();
				if (request != null) {
					roomLoader.enqueue(request);
				}
			} else {
				Logger.info(logTag, "apply join family >>> error ");
				int hint = ErrorMessages.getErrorMessage(code);
				handler.sendEmptyMessage(msgJoinError);
				MeshowUtil.showToast(FamilyInfoActivity.this, getString(hint));
			}
			break;
		}
		case 10008006: {
			// 获取我的家族Id
			code = result.getResult();
			if (code == 0) {
				// The payload is the membership state (-1 unknown, 0 not applied, 1 applying, 2
				// rejected, 3 accepted, per updateJoinButton's log), and arg is the user's family
				// id.
				int familyMemberState = (Integer) result.getPayload();
				UserSession.getInstance().setFamilyId(result.getArg());
				// This checks the state from this reply. The role
				// is parsed from extra text only when that new state is 3.
				if (familyMemberState == 3) {
					// parseInt throws NumberFormatException if the extra text is not a number.
					UserSession.getInstance().setMemberRole(
							Integer.parseInt(result.getExtraText()));
				}
				UserSession.getInstance().setMemberState(familyMemberState);
				UserSession.getInstance().setFamilyName(result.getText());
				// Runs after all session fields are set, since it reads family id, state and role
				// together.
				this.updateJoinButton();
			} else {
				MeshowUtil
						.showToastRes(this, R.string.kk_get_family_my_failed);
				// Without a known state no button can be chosen, so join and more are hidden and
				// the retry icon is shown.
				rightButton.setVisibility(View.GONE);
				rightMoreButton.setVisibility(View.GONE);
				retryButton.setVisibility(View.VISIBLE);
			}
			break;
		}
		case 10008007: {
			// 退出家族
			code = result.getResult();
			if (code == 0) {
				Logger.info(logTag, "apply quit family >>> ok ");
				handler.sendEmptyMessage(msgShowJoin);

				MeshowUtil
						.showToastRes(FamilyInfoActivity.this, R.string.kk_family_quit_ok);
				// On success the session no longer names any family before the screen closes.
				UserSession.getInstance().setFamilyId(0);
				finish();
			} else {
				Logger.info(logTag, "apply join family >>> error ");
				int hint = ErrorMessages.getErrorMessage(code);
				handler.sendEmptyMessage(msgJoinError);
				MeshowUtil.showToast(FamilyInfoActivity.this, getString(hint));
			}
			break;
		}
		case 10005001: {
			// Ignored unless the screen is resumed, so medal data is only applied while the page
			// is in front.
			if ((result.getResult() == 0) && (resumed)) {
				userMedal = FamilyMedal.fromInfo(new UserCardInfo((UserCardInfo) result.getPayload()).getUserMedal());
				if (adapter != null) {
					adapter.setUserMedal(userMedal);
				}
			}
			break;
		}
		case 10005030:
		case 10005017: {
			// Only moves the flag from 0 to 1. Any other value is left as it is.
			if (UserSession.getInstance().getStatusFlag() == 0) {
				UserSession.getInstance().setStatusFlag(1);
			}
			break;
		}
		case 10008021: {
			if (adapter != null) {
				// Cleared before the result check, so the adapter leaves its pending state on
				// failure as well.
				adapter.setMedalBuyPending(false);
			}
			if (result.getResult() == 0) {
				MeshowUtil.showToastRes(this, R.string.kk_family_medal_buy_ok);
				// The user's data is requested again after a purchase.
				loadUserRoom();
				if (result.getPayload() != null) {
					// The payload is unboxed as a Long, so a payload of another type would throw
					// ClassCastException.
					long medalId = (Long) result.getPayload();
					UserSession.getInstance().setLastMedalId(medalId);
				}
			} else {
				MeshowUtil.showToastRes(this,
						R.string.kk_family_medal_buy_failed);
			}
			break;
		}
		}
	}

	/**
	 * Queues a request for the current user's id from UserSession. Nothing is queued when
	 * HttpManager returns null.
	 */
	private void loadUserRoom() {
		ServerTask request = HttpManager.getInstance().buildLikeRequest(
				UserSession.getInstance().getUserId());
		if (request != null) {
			roomLoader.enqueue(request);
		}
	}

	@SuppressLint("HandlerLeak")
	private void updateJoinButton() {
		Logger.info(
				logTag,
				"Family MemberState="
						+ UserSession.getInstance().getMemberState()
						+ "  (-1:未知,0:未申请 ,1:申请中 ,2:被拒绝 ,3:被同意)");
		// Join is offered to guests, to users whose session family differs from familyId, and to
		// anyone not accepted (state not 3). Example: session family 5, viewing 7, state 3 shows
		// join. Viewing 5 with state 3 hides join.
		if (UserSession.getInstance().isGuest()
				|| UserSession.getInstance().getFamilyId() != familyId
				|| UserSession.getInstance().getMemberState() != 3) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(R.string.kk_family_join);
            rightMoreButton.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
		} else {
			if (UserSession.getInstance().getMemberRole() == 2) {
				// 角色为 2 时不显示操作按钮
				rightButton.setVisibility(View.GONE);
                rightMoreButton.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
			} else {
                rightButton.setVisibility(View.GONE);
                rightMoreButton.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.GONE);
			}
		}
	}

}
