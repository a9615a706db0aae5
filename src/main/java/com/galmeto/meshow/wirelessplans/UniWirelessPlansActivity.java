/*
 * Shows whether the carrier data plan can be ordered or is active, with rows that open the
 * carrier's pages in WirelessPlansWebview. buildLayout sets row visibility and text from a plan
 * state, first from WirelessPlansManager in onCreate; result events are forwarded to the handler
 * as message 17560 carrying the result code, and returning after an SMS order queues message 17559
 * and starts a new SIM check. The screen registers with MessageDispatcher on create and
 * unregisters on destroy.
 */
package com.galmeto.meshow.wirelessplans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.widget.DialogBuilder;

/**
 * The carrier data plan: its state (from WirelessPlansManager, refreshed by 20000005) and the
 * carrier's pages to read about, order or cancel it, opened in WirelessPlansWebview.
 */
public class UniWirelessPlansActivity extends Activity implements ResultListener {
	/** the carrier's plan pages */
	static final String PLANS_URL = "http://203.0.113.10:8090/video/";

	Handler handler = new PlansActivityHandler(this);

	private View progressView;

	private TextView stateText;

	private View orderRow;

	private View subscribeRow;

	private View buyRow;

	/**
	 * Starts at -2, which matches no state, so the first buildLayout never raises the dialog.
	 */
	private int shownState = -2;

	private String listenerKey;

	final void onBack(View view) {
		finish();
	}

	final void openWebview(String url, String name) {
		Intent intent = new Intent(this, WirelessPlansWebview.class);
		intent.putExtra("url", url);
		intent.putExtra("name", name);
		startActivity(intent);
	}

	final void showProgress() {
		progressView.setVisibility(View.VISIBLE);
	}

	final void hideProgress() {
		progressView.setVisibility(View.GONE);
	}

	/** 0 can be ordered, 1 and 2 ordered (2 running out), anything else unknown. */
	final void buildLayout(int planState) {
		// For example, state 0 shows the order and buy rows, 1 or 2 show only the subscribe row,
		// and -1 shows only the buy row with the unknown text.
		boolean active = planState == 1 || planState == 2;
		orderRow.setVisibility(planState == 0 ? View.VISIBLE : View.GONE);
		subscribeRow.setVisibility(active ? View.VISIBLE : View.GONE);
		buyRow.setVisibility(active ? View.GONE : View.VISIBLE);
		if (active) {
			stateText.setText(planState == 2 ? R.string.uni3gnet_state_expiring : R.string.uni3gnet_state_active);
		} else {
			stateText.setText(planState == 0 ? R.string.uni3gnet_state_none : R.string.uni3gnet_state_unknown);
		}
		// A plan that became active while this screen was open offers to go and watch.
		if (active && shownState == 0) {
			DialogBuilder builder = new DialogBuilder(this);
			builder.setTitle(R.string.app_name);
			builder.setMessage(R.string.uni3gnet_state_active);
			builder.setPositiveButton(R.string.kk_ok, new OpenMainDialogListener(this));
			builder.setNegativeButton(R.string.kk_cancel, null);
			builder.create().show();
		}
		// Remembered so the next call can tell a change from 0 to an active state.
		shownState = planState;
	}

	/**
	 * Adds the session's user id and token as query parameters; the rows get these URLs in
	 * onCreate, so they carry the session values of that moment.
	 */
	private String memberUrl(String page) {
		return PLANS_URL + page + "?userId=" + UserSession.getInstance().getUserId() + "&token="
				+ UserSession.getInstance().getToken();
	}

	@Override
	public final void onResult(MessageEvent event) {
		if (event.getType() == 20000005 || event.getType() == 10098) {
			// Both event types go to the handler as one message whose first argument is the
			// event's result code.
			handler.obtainMessage(17560, event.getResultCode(), 0).sendToTarget();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_uni_wireless_plans);
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.uni3gnet_title);
		findViewById(R.id.left_bt).setOnClickListener(new BackClickListener(this));
		findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);
		progressView = findViewById(R.id.progress);
		stateText = (TextView) findViewById(R.id.plan_state);
		orderRow = findViewById(R.id.plan_order);
		subscribeRow = findViewById(R.id.plan_subscribe);
		buyRow = findViewById(R.id.plan_buy);
		String orderName = getString(R.string.uni3gnet_order);
		String cancelName = getString(R.string.uni3gnet_cancel);
		String detailName = getString(R.string.uni3gnet_detail);
		findViewById(R.id.plan_detail).setOnClickListener(
				new PlanClickListener(this, PLANS_URL + "detail.do", detailName));
		// The intro, order and subscribe rows each get a public URL and a member URL built by
		// memberUrl, with the same title for both.
		findViewById(R.id.plan_intro).setOnClickListener(new LoginAwarePlanClickListener(this,
				PLANS_URL + "intro.do", detailName, memberUrl("intro.do"), detailName));
		orderRow.setOnClickListener(new LoginAwareOrderClickListener(this, PLANS_URL + "order.do", orderName,
				memberUrl("order.do"), orderName));
		subscribeRow.setOnClickListener(new LoginAwareSubscribeClickListener(this, PLANS_URL + "unsubscribe.do",
				cancelName, memberUrl("unsubscribe.do"), cancelName));
		buyRow.setOnClickListener(new BuyClickListener(this, PLANS_URL + "order.do", orderName));
		listenerKey = MessageDispatcher.getInstance().register(this);
		buildLayout(WirelessPlansManager.getInstance(this).getPlanState());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back from the carrier's pages after an order: ask for the plan's state again.
		WirelessPlansManager manager = WirelessPlansManager.getInstance(this);
		if (manager.isCheckPending()) {
			// The flag is cleared before the check, so a later resume does not check again unless
			// the webview sets it anew.
			manager.setCheckPending(false);
			handler.sendEmptyMessage(17559);
			manager.checkSimChange();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageDispatcher.getInstance().unregister(listenerKey);
		// Pending handler messages are dropped so none reach this activity after it is destroyed.
		handler.removeCallbacksAndMessages(null);
	}
}
