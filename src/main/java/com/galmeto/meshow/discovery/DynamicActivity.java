/*
 * Shows a paged list of DynamicItem rows and lets the user delete, reward and open them. onCreate
 * builds the reward labels, wires the title bar, pull-to-refresh, loading view and
 * DiscoveryAdapter with its click listeners, registers with MessageDispatcher and issues a
 * HttpManager request. Server replies reach onResult, which shows failures itself and posts list
 * and reward results through uiHandler, a DynamicActivityHandler created on the main thread, which
 * updates the adapter. Results from other screens come back through onActivityResult, and
 * onDestroy unregisters the listener and releases the handler, player and adapter.
 */
package com.galmeto.meshow.discovery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.dynamic.AudioPlayer;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.StatsBuffer;
import com.galmeto.meshow.main.liveroom.PullToRefresh;
import com.galmeto.meshow.model.DynamicItem;
import com.galmeto.meshow.room.mode.NewsMessage;
import com.galmeto.meshow.room.mode.RoomModeManager;
import com.galmeto.meshow.util.FirstPaymentDialog;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.galmeto.meshow.widget.DialogBuilder;
import com.galmeto.meshow.widget.ContextMenu;
import com.galmeto.meshow.widget.PublishDialog;
import com.galmeto.meshow.widget.pick.NumberPicker;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态列表页面
 */
public class DynamicActivity extends Activity implements ResultListener {

	/**
	 * Its last-update label is set to the current HH:mm on each list reply.
	 */
	private PullToRefresh refreshView;

	private ImageView leftButton;

	private ImageView rightButton;

	private TextView titleText;
	
	final String logTag = DynamicActivity.class.getSimpleName();

	/**
	 * Returned by MessageDispatcher.register in onCreate and needed to unregister in onDestroy.
	 */
	private String listenerId;

	/**
	 * Set by DynamicActivityHandler to the last delivered page before that page is appended to the
	 * adapter.
	 */
	ArrayList dynamicList;
	
	ListView listView;

	View loadingView;

	ImageView emptyView;

	AnimProgressBar loadingProgress;

	DiscoveryAdapter adapter;

	/**
	 * Built in onCreate on the main thread, so posted updates touch views there; onDestroy clears
	 * and nulls it.
	 */
	Handler uiHandler;
	
	int pageIndex = 0;
	
	private final int firstPage = 0;
	
	private final int pageStep = 1;
	
	private final int pageSize = 5;
	
	int selectedPosition = 0;
	
	/**
	 * Row chosen from the long-press menu; a successful delete reply removes it from the adapter.
	 */
	DynamicItem pendingDynamic;
	
	StatsBuffer dialogHelper = new StatsBuffer();
	
    private View.OnClickListener retryListener = new RefreshClickListener(this);
	
	/**
	 * Compared with ACTION_COMMENT and ACTION_REWARD in onActivityResult; its start value of -1
	 * matches neither.
	 */
	int actionType = -1;
		
	private View.OnClickListener itemClickListener = new DetailClickListener(this);
	
	private View.OnLongClickListener itemLongClickListener = new DynamicLongClickListener(this);
	
	private View.OnClickListener rewardClickListener = new PhotoClickListener(this);
	
	private View.OnClickListener commentClickListener = new MediaClickListener(this);
	
	private View.OnClickListener headClickListener = new CommentClickListener(this);
		
	String [] rewardTypes ;
	
	String [] rewardCounts;
	
	/**
	 * One row of labels, with one label for each reward count from UserSession, built in onCreate.
	 */
	String[][] rewardLabels;
	
	int selectedIndex = -1;
	
	private View.OnClickListener moreClickListener = new RewardClickListener(this);
	
    NumberPicker pickerDialog;
	
	/**
	 * Stopped and released in onPause when playing or prepared, and released again in onDestroy.
	 */
	AudioPlayer dynamicPlayer ;
	
	/**
	 * Receives every OK result whose request code is not 61441.
	 */
	PublishDialog publishDialog;

	static void showDeleteDialog(DynamicActivity activity, Handler handler) {
		// The confirm listener gets the activity and the handler; the cancel listener gets only
		// the activity.
		DialogBuilder builder = new DialogBuilder(activity);
		builder.setMessage(R.string.delete_dynamic_info);
		builder.setPositiveColor(R.color.kk_custom_dialog_btn_stake_color);
		builder.setPositiveButton(R.string.kk_delete_dynamic, new DeleteConfirmListener(activity, handler));
		builder.setNegativeButton(R.string.kk_cancel, new DeleteCancelListener(activity));
		builder.setCancelable(Boolean.valueOf(true));
		builder.create().show();
	}

	static void showDeleteMenu(DynamicActivity activity, DynamicItem item) {
		// Stored before the menu opens so the delete reply in onResult knows which row to remove.
		activity.pendingDynamic = item;
		ContextMenu menuDialog = new ContextMenu(activity);
		menuDialog.addItem(R.string.kk_photo_operation_delete, R.color.kk_remove_red_tip,
				new PopupClickListener(activity, menuDialog)).show();
	}

	static void openRecharge(DynamicActivity activity) {
		MeshowUtil.openRecharge(activity);
	}

	/**
	 * Visitors are sent to sign in before they can publish, comment, reward or delete.
	 */
	final void showRegisterDialog() {
		MeshowUtil.startLoginActivity(this);
	}

	static void showRechargeDialog(DynamicActivity activity) {
		int handled;
		// Account type 0 gets the first-payment dialog instead of the balance prompt; if the
		// activity is finishing, neither dialog is shown.
		if (UserSession.getInstance().getAccountType() == 0) {
			if (!activity.isFinishing()) {
				new FirstPaymentDialog(activity, UserSession.getInstance().getUserId()).show();
			}
			handled = 1;
		} else {
			handled = 0;
		}
		if (handled == 0) {
			DialogBuilder builder = new DialogBuilder(activity);
			builder.setTitle(activity.getString(R.string.app_name))
					.setMessage(activity.getString(R.string.kk_not_enough_money))
					.setPositiveButton(R.string.kk_give_money, new RechargeClickListener(activity))
					.setNegativeButton(R.string.kk_cancel, null);
			// Not cancelable, so it closes only through its buttons, and the dismiss listener runs
			// after either one.
			builder.setCancelable(Boolean.valueOf(false));
			builder.setOnDismissListener(new RechargeDialogListener(activity));
			builder.create().show();
		}
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public final void onResult(MessageEvent msg) {
		Logger.info(logTag,"onMsg->"+msg.getMsgType());
		Logger.info(logTag,"listRc->"+msg.getRc());
		
		switch (msg.getMsgType()) {

		  case 10006003:
			
			if (msg.getRc() == 0) {
				MeshowUtil.showToastRes(this, R.string.kk_news_delete_success);
				UserSession.getInstance().setDynamicChanged(true);
				
				if(adapter.getItems().size() == 0)
					emptyView.setVisibility(View.VISIBLE);
				
				adapter.getItems().remove(pendingDynamic);
				adapter.refresh();
				
			} else {
				MeshowUtil.showToastRes(this, R.string.kk_news_deltet_fail);
			}
			
			break;
		   case 10006013:
			   
			  if (msg.getRc()== 0) {
				// The handler reads obj as a long[] holding the author id at [0], the action at [2]
				// and the position at [3]. arg1 carries the reward user count and arg2 the reward
				// total. A non-numeric extra param throws NumberFormatException.
				Message fragMsg = uiHandler.obtainMessage();
				fragMsg.what = ROOM_FULL_REFRESH;
				fragMsg.obj = msg.getObject();
				fragMsg.arg1 = msg.getIntValue();
				fragMsg.arg2 = Integer.parseInt(msg.getExtraParam());
				uiHandler.sendMessage(fragMsg);

			  } else {
				if(msg.getRc() == 103)
				{
					MeshowUtil.showToastRes(this, R.string.kk_dynamic_reward_failed);
				} else
					MeshowUtil.showToastRes(this, R.string.kk_dynamic_reward_failed);
			}
			break;
		case 10006014:
			//dynamiclist
			
			int tempPageIndex;
			
			// The second string carries the page index (the first is the user id). A null value
			// counts as page 0.
			if(msg.getExtraParam()!=null)
				 tempPageIndex = Integer.parseInt(msg.getExtraParam());
			else
				 tempPageIndex = 0;
			
			int page = msg.getIntValue();
			// The reply time, such as 14:05, is shown as the refresh label whether the load
			// succeeded or failed.
			String nowTime = new SimpleDateFormat("HH:mm").format(System.currentTimeMillis());
			refreshView.setLastUpdateText(getString(R.string.last_update, nowTime));
			
			if (msg.getRc() == 0) {
				// A successful reply without an item list changes nothing beyond the label.
				if(msg.getObject()!=null) {
					
				   ArrayList items = (ArrayList) msg.getObject();
				   
				    String status = msg.getExtraParam();
				   if(status != null && !status.equalsIgnoreCase("")) {
					   // status is the same extra param as tempPageIndex, so this runs only for
					   // page index 1; it clears the adapter and inserts each NewsMessage's item
					   // at index 0, which reverses them, so messages A, B end up as B, A ahead of
					   // the server items.
					   if ((Integer.parseInt(status) == 1) && (tempPageIndex > 0)) {
						    adapter.clearItems();
						    List messageList = RoomModeManager.getInstance().getList();
						    for (int i = 0; i < messageList.size(); i++) {
						    	if (messageList.get(i) instanceof NewsMessage) {
						    		((NewsMessage)messageList.get(i)).setListener(adapter);
									items.add(0, ((NewsMessage)messageList.get(i)).getFeedItem());
						    	}
						    }
					   } 
				   }
				   
				   // arg1 carries the page index and arg2 the int value, which the handler uses as
				   // the adapter's total count.
				   Message fragMsg = uiHandler.obtainMessage();
				   fragMsg.what = ROOM_LIST_REFRESH;
				   fragMsg.obj =  items;
				   fragMsg.arg1 = tempPageIndex;
				   fragMsg.arg2 = page;
				    uiHandler.sendMessage(fragMsg);
				}

			} else {
				MeshowUtil.showToast(this, getString(R.string.kk_load_failed));
				// The retry screen appears only for a page above 0 when the adapter is missing or
				// holds at most one row.
				if (tempPageIndex > 0 && (adapter == null || adapter.getCount() <= 1)) {
					loadingView.setVisibility(View.VISIBLE);
					loadingProgress.showLoadFailed(R.string.kk_load_failed);
					loadingProgress.setRetryClickListener(retryListener);
				}
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored, including those meant for the publish dialog.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 61441:
				
				// -1 means no row position came back, so no row changes.
				int position = data.getIntExtra("positionDetailed",-1);
				if(position != -1) {
				boolean isDelete = data.getBooleanExtra("deleteDetailed",false);
				if(isDelete) {
					if(actionType == ACTION_COMMENT) {
						adapter.getList().remove(position);
						adapter.refresh();
						
					}else if(actionType == ACTION_REWARD) {
					}
					
				}else {
					
					int rewards = data.getIntExtra("rewards", 0);
					
					int comments = data.getIntExtra("comment", 0);
					
					// With no new counts, break leaves the switch without refreshing.
					if(rewards==0&&comments==0)
						break;
					
					// A nonzero count replaces the row's total; for example, rewards 3 sets its
					// reward count to 3, and a zero count leaves that total unchanged.
					if(rewards !=0) {
						if(actionType == ACTION_COMMENT ) {
							((DynamicItem) adapter.getList().get(position)).setRewardCount(rewards);
							adapter.refresh();
						}else if(actionType == ACTION_REWARD) {
						}
					}
					
					if(comments !=0) {
						if(actionType == ACTION_COMMENT) {
							((DynamicItem) adapter.getList().get(position)).setCommentCount(comments);
							adapter.refresh();
						}else if(actionType == ACTION_REWARD) {
							
						}
					}
				}
				}
				
				break;
            default:
            	if (publishDialog != null) {
            		publishDialog.onActivityResult(requestCode, resultCode, data);
                }
            	break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kk_activity_dynamic);

		// rewardMessages must be at least as long as rewardCounts, or the label loop below throws.
		rewardCounts = UserSession.getInstance().getRewardCounts();
		
		String[] rewardMessages = UserSession.getInstance().getRewardMessages();

		// setData array
		rewardTypes= new String[] {""};
		rewardLabels = new String[1][rewardCounts.length];
		for (int i=0;i<rewardCounts.length;i++) {
			// A count of 10 with the message "Nice" gives "♥x10  Nice".
			rewardLabels[0][i] = "♥x" + rewardCounts[i] + "  " + rewardMessages[i];
		}
		// top bar
		leftButton = (ImageView) findViewById(R.id.left_bt);
		rightButton = (ImageView) findViewById(R.id.right_bt);
		titleText = (TextView) findViewById(R.id.kk_title_text);
        
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.kk_dynamic_publish_icon_selector);
		titleText.setText(R.string.kk_discovery_dynamic);
		
		leftButton.setOnClickListener(new BackClickListener(this));
		rightButton.setOnClickListener(new PublishClickListener(this));
		
		// add message listener
		listenerId = MessageDispatcher.getInstance().register(this);
		uiHandler = new DynamicActivityHandler(this);
		

		refreshView = (PullToRefresh) findViewById(R.id.refresh_root);
		refreshView.setOnRefreshListener(new LiveRoomExitListener(this));

		loadingView = findViewById(R.id.loading_view);
		// The list stays hidden behind the loading view until the handler gets a non-empty page
		// above 0.
		loadingView.setVisibility(View.VISIBLE);
		loadingProgress = (AnimProgressBar) loadingView.findViewById(R.id.progress);

		emptyView = (ImageView) findViewById(R.id.none_view);
		emptyView.setImageResource(R.drawable.kk_attention_none_prompt);

		listView = (ListView) findViewById(R.id.list);
		listView.setVisibility(View.GONE);
		listView.setDivider(null);
		
		adapter = new DiscoveryAdapter(this, listView, emptyView);
		adapter.resetLoadMode();
        listView.setAdapter(adapter);
        adapter.setItemClickListener(itemClickListener);
        adapter.setItemLongClickListener(itemLongClickListener);
        adapter.setPublishClickListener(rewardClickListener);
        adapter.setMediaClickListener(commentClickListener);
        adapter.setRewardClickListener(moreClickListener);
        adapter.setCommentClickListener(headClickListener);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Touches stay with one row, so two rows cannot be tapped at the same time.
			listView.setMotionEventSplittingEnabled(false);
		}
		
		// 初始化AudioPlayer
		dynamicPlayer = new AudioPlayer(null);
		
		// Sent last, after the adapter and uiHandler exist to take the reply.
		HttpManager.getInstance().buildLockRequest(UserSession.getInstance().getUserId(), 1, true);
	}
	
	
	 @Override
	 public void onDestroy() {
		
		super.onDestroy();
		
		MessageDispatcher.getInstance().unregister(listenerId);
		
		listenerId = null;
		
		if (uiHandler != null) {
            // Drops pending list and reward updates so that none of them touch views after
            // destroy.
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
		
		if (this.dynamicPlayer != null) {
			dynamicPlayer.release();
			dynamicPlayer = null ;
		}
		
		if(adapter != null)
			adapter.release();
	}
	
	@Override
	public void onPause(){
		super.onPause();
		
		MobclickAgent.onPause(this);
		
		if (dynamicPlayer != null ) {
			if ( dynamicPlayer.isPlaying() ) {
				dynamicPlayer.stop();
				if ( dynamicPlayer.getPlayingView() != null ) {
					// The row view of the stopped playback is reset along with the player.
					dynamicPlayer.getPlayingView().reset() ;
				}
			}
			if ( dynamicPlayer.isPrepared() ) {
				dynamicPlayer.release() ;
			} 
		}
		
		if(adapter!=null)
			adapter.releaseStatic();
	}

	@Override
	public void onResume(){
		super.onResume();
		
		if(adapter!=null)
			adapter.initStatic();
		
		MobclickAgent.onResume(this);
	}


	/**
	 * what codes posted through uiHandler, which DynamicActivityHandler switches on.
	 */
	static final int ROOM_LIST_REFRESH = 1;

    static final int ROOM_FULL_REFRESH = 5;
	
	/**
	 * Values that onActivityResult compares with actionType.
	 */
	static final int ACTION_COMMENT = 0;
	
	static final int ACTION_REWARD = 1;
}
