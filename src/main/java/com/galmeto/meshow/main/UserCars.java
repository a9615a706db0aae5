/*
 * Lists the cars of the user whose id arrives in the intent. onCreate registers for dispatched
 * events and picks the item tap listener by whether that id is the current user's. When network
 * info is present, it also posts message 1 and asks the adapter to request the cars. onResult
 * shows a relogin dialog for result code 30001005 and toasts the outcome of tags 10005033 and
 * 10005012. For tag 10005013 it fills the list, shows the no-car text, or posts an error string id
 * to the handler. onDestroy unregisters, releases the adapter, removes pending messages and
 * flushes carRequester.
 */
package com.galmeto.meshow.main;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.StatsBuffer;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;

import java.util.ArrayList;

public class UserCars extends ListActivity implements ResultListener {

	final String TAG = UserCars.class.getSimpleName();

	// 要查看座驾的用户id
	long userId;

	StatsBuffer carRequester = new StatsBuffer();

	// 用户loading状态
	ProgressBar progressBar;

	// 用户错误信息状态  
	TextView errorInfo;

	// 座驾列表适配器
	UserCarsAdapter carAdapter;

	// 消息监听注册的key
	private String listenerKey;

	// 显示座驾列表
	ListView listView;

	/**
	 * Message 1 is posted when loading starts; message 3 carries an error string resource id in
	 * arg1.
	 */
	private final int refreshMessageId = 1;
	private final int loadMessageId = 3;
	private Handler handler;

	@Override
	public final void onResult(final MessageEvent event) {
		// Checked before the tag, so any event with this code, whatever its tag, gets the dialog
		// unless the activity is finishing.
		if (event.getResultCode() == 30001005) {
			if (!isFinishing()) {
				MeshowUtil.showReloginDialog(this,
						getString(R.string.app_name),
						getString(R.string.kk_error_http_invalid_token),
						false);
			}
		} else {
			switch (event.getTag()) {
			case 10005033:
				// Code 0 toasts the default-car text; any other code toasts the string
				// ErrorMessages maps it to.
				MeshowUtil.showToastRes(this, event.getResultCode() == 0 ? R.string.kk_name_card_set_default_car
						: ErrorMessages.getErrorMessage(event.getResultCode()));
				break;
			case 10005012:
				if (event.getResultCode() == 0) {
					MeshowUtil.showToastRes(this, R.string.kk_buy_success);
					// After a successful purchase a stop request is built for the current user's
					// id.
					HttpManager.getInstance().buildStopRequest(UserSession.getInstance().getUserId());
				} else {
					MeshowUtil.showToastRes(this, ErrorMessages.getErrorMessage(event.getResultCode()));
				}
				break;
			case 10005013:
				int resultCode = event.getResultCode();
				if (resultCode != 0) {
					// 获取道具失败
					Logger.error(TAG, "get my props failed->" + resultCode);
					// 显示错误提示信息
					int messageId = ErrorMessages.getErrorMessage(resultCode);

					Message message = handler.obtainMessage(loadMessageId);
					message.arg1 = messageId;
					handler.sendMessage(message);

				} else {

					// Data that is null or not an ArrayList is reported like a failure, with
					// kk_load_failed; break then leaves the switch.
					if (event.getData() == null || event.getData() instanceof ArrayList == false) {
						Message msg = handler.obtainMessage(loadMessageId);
						msg.arg1 = R.string.kk_load_failed;
						handler.sendMessage(msg);
						break;	
					}

					ArrayList loadProps = (ArrayList) event.getData();
					// An empty list hides the list and progress bar and shows the no-car text; a
					// non-empty one shows the list and hides the rest.
					if (loadProps.size() == 0) {
						listView.setVisibility(View.GONE);
						progressBar.setVisibility(View.GONE);
						errorInfo.setVisibility(View.VISIBLE);
						errorInfo.setText(R.string.kk_room_grab_park_view_cars_no_car);
					} else {
						listView.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
						errorInfo.setVisibility(View.GONE);

						// 调用Adapter的刷新数据
						carAdapter.refresh(loadProps);

						// Clearing follows refresh; doing it first would hand refresh an empty
						// list.
						loadProps.clear();	
					}
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_my_props); 

		// 设置标题 
		TextView title = ((TextView) findViewById(R.id.kk_title_text));
		title.setText(R.string.kk_room_grab_park_view_cars);

		// 设置返回按钮事件
		ImageView backButton = ((ImageView) findViewById(R.id.left_bt));
		backButton.setOnClickListener(new BackClickListener(this));
		// 隐藏右边按钮
		findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);

		// -1 marks a missing extra. Only a toast is shown, and the request below still uses -1.
		// Room popups pass the id as an int, other starters as a long.
		userId = getIntent().getLongExtra("userId", getIntent().getIntExtra("userId", -1));
		if (userId == -1) {
			MeshowUtil.showToastRes(this, R.string.kk_no_data);
		}

		// 注册消息监听
		listenerKey = MessageDispatcher.getInstance().register(this);

		handler = new CarsHandler(this);

		// 初始化ListView
		listView = getListView();
		carAdapter = new UserCarsAdapter(this, this);
		listView.setAdapter(carAdapter);
		// my own cars: a tap rides that car; another user's: a tap offers to buy that kind of car
		if (userId == UserSession.getInstance().getUserId()) {
			listView.setOnItemClickListener(new UserCarClickListener(this));
		} else {
			listView.setOnItemClickListener(new CarBuyClickListener(this));
		}

		// 初始化Progress和info
		progressBar = (ProgressBar) findViewById(R.id.progress);
		errorInfo = (TextView) findViewById(R.id.error_info);

		// 判断是否有网络
		if (UserSession.getInstance().getNetworkInfo() == null) {
			// 没有网络无法获取
			listView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			errorInfo.setVisibility(View.VISIBLE);
			errorInfo.setText(R.string.kk_error_no_network);
		} else {
			// 有网络可获取
			handler.sendEmptyMessage(refreshMessageId);
			// 请求座驾列表
			carAdapter.requestCars(userId);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageDispatcher.getInstance().unregister(listenerKey);
		listenerKey = null;
		// The adapter is detached before release, and messages 1 and 3 are removed before the
		// handler is dropped, so no queued message is handled after destroy.
		listView.setAdapter(null);
		progressBar = null;
		errorInfo = null;
		carAdapter.release();
		handler.removeMessages(refreshMessageId);
		handler.removeMessages(loadMessageId);
		handler = null;

		carRequester.flush();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Event 2000 is dispatched only when the pause is not part of finishing, e.g. when another
		// screen covers this one.
		if (!isFinishing()) {
			MessageEvent event = new MessageEvent(
					2000, 0, 0, null, null, null);
			MessageDispatcher.getInstance().dispatch(event);
		}
	}
}
