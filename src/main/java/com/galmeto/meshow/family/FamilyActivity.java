/*
 * Shows a grid of families and a title-bar button whose label depends on the user's family role
 * stored in UserSession. onCreate registers with MessageDispatcher, starts the list load through
 * refresh, and fetches the user's own family unless the session already has it. Requests are
 * ServerTasks queued on listController, and replies come back through onResult keyed by message
 * type. List replies feed the adapter, and family replies update UserSession and relabel the
 * button. Failures go to showError, and onDestroy unregisters, releases the adapter and flushes
 * the queue.
 */
package com.galmeto.meshow.family;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.StatsBuffer;
import com.galmeto.meshow.model.FamilyInfo;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.room.poplayout.RoomPopper;
import com.galmeto.meshow.util.EventCodes;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FamilyActivity extends Activity implements com.galmeto.meshow.util.ResultListener {
	private static final String TAG = FamilyActivity.class.getSimpleName();

	RoomPopper rootViewHelper;
	GridView familyGrid;
	private FamilyListAdapter adapter;
	private ArrayList familyList;
	private View loadingView;
	private AnimProgressBar loadingProgress;

	private String sessionKey;

	ProgressBar myFamilyProgress;
	private TextView rightText;
	FamilyDialog memberPopup = null;
	/**
	 * Stays null until a successful family reply in onResult; showMemberPopup reads its id, so it
	 * depends on that reply having arrived.
	 */
	FamilyInfo familyInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration comes before refresh and loadMyFamily enqueue anything, so their replies
		// can reach onResult; the returned key is the only handle for unregistering in onDestroy.
		sessionKey = MessageDispatcher.getInstance().register(this);
		setContentView(R.layout.kk_family_list_fragment);
		TextView btn = (TextView) findViewById(R.id.kk_title_text);
		btn.setText(R.string.kk_family_title);
		btn.setOnClickListener(new ScrollToTopListener(this));
		familyGrid = (GridView) findViewById(R.id.family_grid);
		adapter = new FamilyListAdapter(this);
		familyGrid.setAdapter(adapter);
		loadingView = findViewById(R.id.loading_view);
		loadingProgress = (AnimProgressBar) loadingView.findViewById(R.id.loading_progress);
		myFamilyProgress = (ProgressBar) findViewById(R.id.get_my_family_pb);
		rightText = (TextView) findViewById(R.id.right_bt);
		rightText.setOnClickListener(rightClick);
		findViewById(R.id.left_bt).setOnClickListener(leftClick);
		rootViewHelper = new RoomPopper(findViewById(R.id.rootview));
		refresh();		
		// A fetch runs only when the session has neither loaded the family nor holds a role other
		// than -1; otherwise the cached role labels the button straight away.
		if(!UserSession.getInstance().isFamilyLoaded() && UserSession.getInstance().getFamilyRole() == -1)
			loadMyFamily();
		else{
			updateTitleButton();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check and reset make a second call harmless and stop the dispatcher from
		// delivering to a destroyed activity.
		if (sessionKey != null) {
			MessageDispatcher.getInstance().unregister(sessionKey);
			sessionKey = null;
		}

		if (adapter != null) {
			adapter.release();
			adapter = null;
		}

		if (familyList != null)
			familyList.clear();

		// listController is set by a field initializer, which runs at construction, so it is
		// non-null here and in refresh although it is declared further down.
		listController.flush();
	}

	final void refresh() {
		// network type 0 means no connection
		if (MeshowUtil.getNetworkType(this) == 0) {
			familyGrid.setVisibility(View.GONE);
			showError(R.string.kk_error_no_network);
		} else {
			// The grid stays hidden while loading; the list reply makes it visible and hides the
			// loading view.
			loadingView.setVisibility(View.VISIBLE);
			familyGrid.setVisibility(View.GONE);
			myFamilyProgress.setVisibility(View.GONE);
			loadingProgress.showLoading();
			ServerTask task = HttpManager.getInstance().newDynamicListRequest(0);
			// A null task enqueues nothing, so the loading view is left as it is.
			if (task != null)
				listController.enqueue(task);
		}
	}

	final void loadMyFamily() {
		// The label is blanked and the spinner shown until updateTitleButton runs from a family
		// reply or an error.
		rightText.setText("");
		myFamilyProgress.setVisibility(View.VISIBLE);
		ServerTask task = HttpManager.getInstance().buildSyncRequest();
		if (task != null)
			listController.enqueue(task);
	}

	private void showError(int resId) {
		// Grid visibility chooses the channel: a list already on screen, as during load-more, gets
		// a toast, while an empty screen gets the failure view with a retry listener. With no
		// network, refresh hides the grid first, so that path always ends in the failure view.
		if (familyGrid.isShown())
			MeshowUtil.showToast(this, getString(resId));
		else {
			loadingProgress.showLoadFailed(R.string.kk_load_failed);
			loadingProgress.setRetryClickListener(new RefreshClickListener(this));
		}
		// Also hides the family spinner, so a failed request never leaves it spinning.
		updateTitleButton();
	}

	private void updateTitleButton() {
		if (myFamilyProgress.isShown())
			myFamilyProgress.setVisibility(View.GONE);
		// Example: role 3 shows kk_family_my; -1 or any other value shows kk_family_create.
		if (UserSession.getInstance().getFamilyRole() == 3) {
			rightText.setText(R.string.kk_family_my);
		} else {
			rightText.setText(R.string.kk_family_create);
		}
	}

	static void promptLogin(FamilyActivity activity) {
		MeshowUtil.startLoginActivity(activity);
	}

	final void createFamily() {
		promptLogin(this);
	}

	final void dialogCheckFamily() {
		showMemberPopup(this);
	}

	final void onCheckDialogDismissed() {
		clearMemberPopup(this);
	}

	// Users below both level limits get the popup in mode 5, all others in mode 4
	static void showMemberPopup(FamilyActivity activity) {
		if (activity.memberPopup == null) {
			int richLevel = UserSession.getInstance().getRichLevel();
			int actorLevel = UserSession.getInstance().getActorLevel();
			// Example: richLevel 20 with actorLevel 0 gets mode 4, because both levels must be
			// under their limits for mode 5.
			if (richLevel < 17 && actorLevel < 14)
				activity.memberPopup = new FamilyDialog(activity, activity.familyInfo.getFamilyId(), 5);
			else
				activity.memberPopup = new FamilyDialog(activity, activity.familyInfo.getFamilyId(), 4);
			activity.memberPopup.show();
			// A non-null memberPopup blocks new dialogs until clearMemberPopup resets the field.
			activity.memberPopup.setOnDismissListener(new FamilyDismissListener(activity));
		}
	}

	static FamilyDialog clearMemberPopup(FamilyActivity activity) {
		activity.memberPopup = null;
		return null;
	}

	@Override
	public final void onResult(MessageEvent msg) {
		switch (msg.getType()) {
		case 10008001:
			// Result code 0 is success; any other code is mapped to a string resource by
			// ErrorMessages.
			if (msg.getResultCode() == 0) {
				familyGrid.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
				familyList = (ArrayList) msg.getData();
				// The reply's arg goes to the adapter together with the new list.
				adapter.appendList(familyList, msg.getArg());
			}
			else{
				showError(ErrorMessages.getErrorMessage(msg.getResultCode()));
				// During load-more the grid is visible, so showError toasts and the adapter is
				// also told the extra page failed.
				if (adapter.isLoadingMore())
					adapter.setLoadError();
			}
			break;
		case 10008006:
			if(msg.getResultCode() == 0){
				familyInfo = new FamilyInfo();
				familyInfo.setFamilyId(msg.getArg());
				UserSession.getInstance().setFamilyId(msg.getArg());
				// This checks the role returned by this reply; it is saved below.
				// parseInt throws if the string data is not numeric.
				int familyRole = ((Integer) msg.getData()).intValue();
				// The rank is parsed before the role and name are saved, so a non-numeric extra
				// text throws and leaves those session values unchanged.
				if(familyRole == 3){
					UserSession.getInstance().setFamilyRank(Integer.parseInt(msg.getExtraText()));
				}
				UserSession.getInstance().setFamilyRole(familyRole);
				UserSession.getInstance().setFamilyName(msg.getText());
				updateTitleButton();
			}
			else {
				showError(ErrorMessages.getErrorMessage(msg.getResultCode()));
			}
			break;
		default:
			// Other message types are only logged.
			Logger.info(TAG, "unhandle msg type=" + msg.getType());
			break;
		}
	}

	private View.OnClickListener leftClick = new CloseClickListener(this);
	
	private View.OnClickListener rightClick = new FamilyButtonClickListener(this);
	
	private StatsBuffer listController = new StatsBuffer();

	@Override
	protected void onPause() {
		super.onPause();
		// MobclickAgent.onPause here is paired with MobclickAgent.onResume in onResume.
		MobclickAgent.onPause(this);
		if (adapter != null)
			adapter.noOp();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (adapter != null)
			adapter.refresh();
		// Without a network only a toast is shown and no request is queued.
		if (MeshowUtil.getNetworkType(this) == 0)
			MeshowUtil.showToastRes(this, R.string.kk_error_no_network);
		else {
			// Only a hidden grid triggers a reload, so a list already on screen is kept.
			if (familyGrid.getVisibility() != View.VISIBLE)
				refresh();
			// Unlike onCreate, this ignores the cached role and refetches whenever the family is
			// not marked loaded.
			if(!UserSession.getInstance().isFamilyLoaded())
				loadMyFamily();
			if (adapter != null)
				adapter.refresh();
			String statsPage = EventCodes.CODE_17;
			String statsEvent = EventCodes.CODE_1100;
			EventCodes.clear();
		}
	}
}
