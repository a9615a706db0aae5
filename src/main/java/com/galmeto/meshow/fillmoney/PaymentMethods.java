/*
 * Android activity for choosing how to pay for a recharge. In onCreate it hides payment buttons
 * based on the account type, SIM and carrier checks, the game amount and whether an app id was
 * passed in. Each button handler forwards the same recharge context to one payment activity under
 * request code 256, and this screen finishes when that activity returns RESULT_OK. If Alipay is
 * preferred and "otherfillmoney" is 0, it goes straight to Alipay and closes. It registers as a
 * ResultListener so a coupon-list request queued on couponPresenter can come back through onResult
 * and open a coupon dialog; onDestroy undoes this.
 */
package com.galmeto.meshow.fillmoney;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.StatsBuffer;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.CouponParser;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.util.SizedDialog;
import com.galmeto.meshow.util.widget.CouponAdapter;
import com.galmeto.meshow.widget.DialogBuilder;
import com.galmeto.meshow.widget.LoadingDialog;
import com.galmeto.meshow.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaymentMethods extends Activity implements ResultListener {

	private static final String logTag = PaymentMethods.class.getSimpleName();
	
	/**
	 * Both come from the launching intent and are forwarded to every payment activity; when
	 * kkAppId is non-empty the unicom button is hidden and the session's app and order ids are
	 * cleared in onDestroy.
	 */
	private String kkAppId;
	private String kkOrderId;
	private int gameAmount;          //游戏消耗的乐币，大于0时按金额隐藏部分支付方式
	private String gameInfo;         //游戏信息

	private long roomId;

	/**
	 * Token returned by MessageDispatcher.register in onCreate; onDestroy passes it to unregister
	 * so onResult is no longer delivered to a destroyed activity.
	 */
	private String callbackToken;
	private ListView couponListView;
	private CouponAdapter couponAdapter;

	private LoadingDialog loadingDialog;

	/**
	 * Adds 0.5 before the int cast to round to the nearest pixel for positive values, e.g. 85dp at
	 * density 1.5 gives 127.5 + 0.5 = 128.
	 */
	private static int dpToPx(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5F);
	}

	private final String WECHAT_PACKAGE_NAME = "com.tencent.mm";
	private final String WECHAT_URL = "http://weixin.qq.com/m";

	/**
	 * Dialog cannot be dismissed by back or outside touch, so the user must pick a button; the
	 * positive one opens WECHAT_URL through an ACTION_VIEW intent and the negative one only closes
	 * the dialog.
	 */
	private void showWechatTipDialog(Context context, int resId) {
		DialogBuilder builder = new DialogBuilder(context);
		builder.setTitle(R.string.wechat_title_tip);
		builder.setMessage(resId);
		builder.setPositiveButton(R.string.wechat_confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(WECHAT_URL);
				intent.setData(content_url);
				startActivity(intent);
			}
		});
		builder.setNegativeButton(R.string.wechat_donfirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.setCancelable(false);
		builder.create().show();
	}

	/**
	 * Returns true only when WeChat is installed and its supported API level reaches the threshold
	 * below; in either failure case it shows a tip dialog first, and onWeChat then starts nothing.
	 */
	private boolean checkWechatAvailable() {
		PackageInfo info = null;
		try {
			// A missing package throws NameNotFoundException, which is caught so that info stays
			// null and the not-installed branch runs.
			info = getPackageManager().getPackageInfo(WECHAT_PACKAGE_NAME, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (info == null) {
			/* 未安装微信 */
			showWechatTipDialog(this, R.string.wechat_not_install);
			return false;
		}

		/* 微信版本不支持wxapi */
		IWXAPI api = WXAPIFactory.createWXAPI(PaymentMethods.this, "YOUR_WECHAT_APP_ID");
		int wxSdkVersion = api.getWXAppSupportAPI();
		boolean mIsWXSupportPay = wxSdkVersion >= 0x22000001;

		if (!mIsWXSupportPay) {
			showWechatTipDialog(this, R.string.wechat_update_install);
			return false;
		}
		return true;
	}

	/**
	 * Safe to call before any loading dialog exists and when it is already hidden, so onResult and
	 * onDestroy can both call it without checks.
	 */
	private void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	SizedDialog couponDialog;

	int rechargeValue = 0;
	int couponId = 0;

	/**
	 * Only event code 10005051, the coupon-list reply, is handled; every other code is ignored.
	 */
	@Override
	public final void onResult(MessageEvent event) {
		switch (event.getCode()) {
		case 10005051: {
			// Closed before any branch so the spinner from onCreate goes away on error, on an
			// empty reply and on success.
			dismissLoadingDialog();
			/** do get coupon list */
			if (event.getResultCode() != 0) {
				MeshowUtil.showToast(PaymentMethods.this, getString(ErrorMessages.getErrorMessage(event.getResultCode())));
				break;
			}
			String payload = event.getStringValue();
			if (TextUtils.isEmpty(payload)) {
				MeshowUtil.showToastRes(PaymentMethods.this, R.string.coupon_not_list);
			} else {
				// A new reply replaces any coupon dialog that is still open, so two never stack.
				if (couponDialog != null && couponDialog.isShowing()) {
					couponDialog.dismiss();
				}
				couponList = CouponParser.parseCoupons(payload);
				// List height in dp grows with the coupon count: 1 gives 85, 2 gives 185, 3 gives
				// 285, and any other count, four or more or zero, stays at 325. The dialog is
				// built 110 larger, so 2 coupons give a list of 185 and a dialog height argument
				// of 295.
				int height = 325;
				if (couponList.size() == 1) {
					height = 85;
				} else if (couponList.size() == 2) {
					height = 185;
				} else if (couponList.size() == 3) {
					height = 285;
				}
				couponDialog = new SizedDialog(PaymentMethods.this, 320, height + 110, R.layout.kk_coupon_info);
				couponDialog.setCanceledOnTouchOutside(false);

				couponListView = (ListView) couponDialog.findViewById(R.id.list_coupon);
				ViewGroup.LayoutParams params = couponListView.getLayoutParams();
				params.width = dpToPx(PaymentMethods.this, 262);
				params.height = dpToPx(PaymentMethods.this, height);
				couponListView.setLayoutParams(params);

				couponAdapter = new CouponAdapter(PaymentMethods.this, couponList);
				couponListView.setAdapter(couponAdapter);
				couponListView.setOnItemClickListener(new CouponItemClickListener(this));

				// This button only closes the dialog; couponId and rechargeValue are left as they
				// are.
				Button dialogPaymentBtn = (Button) couponDialog.findViewById(R.id.coupon_nouse_btn);
				dialogPaymentBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (couponDialog != null && couponDialog.isShowing()) {
							couponDialog.dismiss();
						}
					}
				});

				couponDialog.show();

			}

			break;
		}
		}
	}

	/**
	 * Raw list holding whatever CouponParser.parseCoupons returned for the latest reply; the
	 * adapter is built on it.
	 */
	List couponList = new ArrayList<HashMap<String, Object>>();
	TextView selectPaymentText;

	/**
	 * Each payment activity is started with request code 256; a RESULT_OK reply closes this
	 * chooser too, and any other result leaves it open so another method can be picked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.info(logTag, "resultCode=" + requestCode);
		switch (requestCode) {
		case 256:
			switch (resultCode) {
			case RESULT_OK:
				finish();
				break;
			}
			break;
		}
	}

	/**
	 * Each payment handler passes the same extras under the same keys, so any new context field
	 * has to be added to all of them and to the direct Alipay launch in onCreate.
	 */
	public void onAlipayClick(View view) {
		Intent intent = new Intent(PaymentMethods.this, com.galmeto.meshow.fillmoney.AlipayActivity.class);
		intent.putExtra("PaymentMethods.roomid", roomId);
		intent.putExtra("rechargeValue", rechargeValue);
		intent.putExtra("couponId", couponId);
		intent.putExtra("kk_appid", kkAppId);
		intent.putExtra("kk_orderId", kkOrderId);
		intent.putExtra("game_amount", gameAmount);
		intent.putExtra("game_info", gameInfo);
		startActivityForResult(intent, 256);
	}

	/**
	 * Same extras as onAlipayClick, sent to PayecoActivity.
	 */
	public void onPayecosClick(View view) {
		Intent intent = new Intent(PaymentMethods.this, com.galmeto.meshow.fillmoney.PayecoActivity.class);
		intent.putExtra("PaymentMethods.roomid", roomId);
		intent.putExtra("rechargeValue", rechargeValue);
		intent.putExtra("couponId", couponId);
		intent.putExtra("kk_appid", kkAppId);
		intent.putExtra("kk_orderId", kkOrderId);
		intent.putExtra("game_amount", gameAmount);
		intent.putExtra("game_info", gameInfo);
		startActivityForResult(intent, 256);
	};

	/**
	 * Same extras as onAlipayClick, sent to PaymentUnionPay.
	 */
	public void onUnionPay(View view) {
		Intent intent = new Intent(PaymentMethods.this, com.galmeto.meshow.fillmoney.PaymentUnionPay.class);
		intent.putExtra("PaymentMethods.roomid", roomId);
		intent.putExtra("rechargeValue", rechargeValue);
		intent.putExtra("couponId", couponId);
		intent.putExtra("kk_appid", kkAppId);
		intent.putExtra("kk_orderId", kkOrderId);
		intent.putExtra("game_amount", gameAmount);
		intent.putExtra("game_info", gameInfo);
		startActivityForResult(intent, 256);
	}

	/**
	 * Same extras as onAlipayClick, sent to ChinaUnicomPay.
	 */
	public void onChinaUnicom(View view) {
		Intent intent = new Intent(this, ChinaUnicomPay.class);
		intent.putExtra("PaymentMethods.roomid", roomId);
		intent.putExtra("rechargeValue", rechargeValue);
		intent.putExtra("couponId", couponId);
		intent.putExtra("kk_appid", kkAppId);
		intent.putExtra("kk_orderId", kkOrderId);
		intent.putExtra("game_amount", gameAmount);
		intent.putExtra("game_info", gameInfo);
		startActivityForResult(intent, 256);
	}

	/**
	 * Launches only when checkWechatAvailable passes; otherwise that method has already shown its
	 * tip dialog.
	 */
	public void onWeChat(View view) {
		if (checkWechatAvailable()) {
			Intent intent = new Intent(PaymentMethods.this, WXPayEntryActivity.class);
			intent.putExtra("PaymentMethods.roomid", roomId);
			intent.putExtra("rechargeValue", rechargeValue);
			intent.putExtra("couponId", couponId);
			intent.putExtra("kk_appid", kkAppId);
			intent.putExtra("kk_orderId", kkOrderId);
			intent.putExtra("game_amount", gameAmount);
			intent.putExtra("game_info", gameInfo);
			startActivityForResult(intent, 256);
		}
	}

	/**
	 * Same extras as onAlipayClick, sent to FillMoney.
	 */
	public void onShenzhoufu(View view) {
		Intent intent = new Intent(this, FillMoney.class);
		intent.putExtra("PaymentMethods.roomid", roomId);
		intent.putExtra("rechargeValue", rechargeValue);
		intent.putExtra("couponId", couponId);
		intent.putExtra("kk_appid", kkAppId);
		intent.putExtra("kk_orderId", kkOrderId);
		intent.putExtra("game_amount", gameAmount);
		intent.putExtra("game_info", gameInfo);
		startActivityForResult(intent, 256);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_payment_methods);
		// Registered before the coupon request below is queued, so its reply can reach onResult.
		callbackToken = MessageDispatcher.getInstance().register(this);
		
		kkAppId = getIntent().getStringExtra("kk_appid");
		kkOrderId = getIntent().getStringExtra("kk_orderId");
		gameAmount = getIntent().getIntExtra("game_amount", 0);
		gameInfo = getIntent().getStringExtra("game_info");
		
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_give_money);
		((ImageView) findViewById(R.id.left_bt)).setOnClickListener(new BackClickListener(this));

		findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);

		roomId = getIntent().getLongExtra("PaymentMethods.roomid", 0);

		// Special account two makes the unicom button visible and hides four others. Accounts one
		// and three hide only unicom. Every other account hides unicom unless isChinaMobile is
		// true, and hides shenzhoufu on a unicom SIM when none of the three carrier checks pass.
		if (MeshowUtil.isSpecialAccountTwo()) {
			findViewById(R.id.unicompay_btn).setVisibility(View.VISIBLE);
			findViewById(R.id.shenzhoufu_btn).setVisibility(View.GONE);
			findViewById(R.id.unionpay_btn).setVisibility(View.GONE);
			findViewById(R.id.alipay_btn).setVisibility(View.GONE);
			findViewById(R.id.payeco_btn).setVisibility(View.GONE);
		} else if (MeshowUtil.isSpecialAccountOne() || MeshowUtil.isSpecialAccountThree()) {
			findViewById(R.id.unicompay_btn).setVisibility(View.GONE);
		} else {
			if (!MeshowUtil.isChinaMobile(PaymentMethods.this)) {
				findViewById(R.id.unicompay_btn).setVisibility(View.GONE);
			}

			if (MeshowUtil.isUnicomSim()) {
				if (!MeshowUtil.isChinaMobile(PaymentMethods.this)
						&& !MeshowUtil.isTelecomSimFourSix(PaymentMethods.this)
						&& !MeshowUtil.isTelecomSim(PaymentMethods.this)) {
					findViewById(R.id.shenzhoufu_btn).setVisibility(View.GONE);
				}
			}
		}

		rechargeValue = getIntent().getIntExtra("rechargeValue", 0);
		couponId = getIntent().getIntExtra("couponId", 0);

		selectPaymentText = (TextView) findViewById(R.id.selectPayment);

		// Runs after the account branches, so a non-empty app id hides unicom even when special
		// account two made it visible.
		if (!TextUtils.isEmpty(kkAppId)) {
			findViewById(R.id.unicompay_btn).setVisibility(View.GONE);
		}
		// With a positive game amount, shenzhoufu stays only for 10, 20, 30, 50, 100, 300 or 500;
		// WeChat goes above 1000, and payeco and union pay above 10000. For example, 2000 hides
		// shenzhoufu and WeChat but keeps payeco and union pay.
		if (gameAmount > 0) {
			if (gameAmount != 10 && gameAmount != 20 && gameAmount != 30 
					&& gameAmount != 50 && gameAmount != 100 
					&& gameAmount != 300 && gameAmount != 500) {
				findViewById(R.id.shenzhoufu_btn).setVisibility(View.GONE);
			}
			if (gameAmount > 1000) {
				findViewById(R.id.wechat_btn).setVisibility(View.GONE);
			}
			if (gameAmount > 10000) {
				findViewById(R.id.payeco_btn).setVisibility(View.GONE);
				findViewById(R.id.unionpay_btn).setVisibility(View.GONE);
			}
		}
		
		int otherfillmoney = getIntent().getIntExtra("otherfillmoney", 0);
		// Alipay preference is ignored for special account two. With "otherfillmoney" at 0 the
		// user never sees this screen, because Alipay is started with selectAlipay set to 1 and
		// this activity finishes at once.
		if (UserSession.getInstance().isAlipayPreferred() && !MeshowUtil.isSpecialAccountTwo()) {
			if (otherfillmoney == 0) {
				Intent intent = new Intent(PaymentMethods.this, AlipayActivity.class);
				intent.putExtra("PaymentMethods.roomid", roomId);
				intent.putExtra("rechargeValue", rechargeValue);
				intent.putExtra("couponId", couponId);
				intent.putExtra("selectAlipay", 1);
				intent.putExtra("kk_appid", kkAppId);
				intent.putExtra("kk_orderId", kkOrderId);
				intent.putExtra("game_amount", gameAmount);
				intent.putExtra("game_info", gameInfo);
				startActivityForResult(intent, 256);
				finish();
			} else {
				couponId = getIntent().getIntExtra("couponId", 0);
				rechargeValue = getIntent().getIntExtra("rechargeValue", 0);
				if (rechargeValue != 0) {
					// The red span starts at index 9 and ends at length - 1, so the trailing ":"
					// keeps its normal color.
					String paymentType = getString(R.string.coupon_select_payment_type, getString(R.string.coupon_recharge_chong_tips, rechargeValue) + "%)") + ":";
					SpannableString ss = new SpannableString(paymentType);
					ss.setSpan(new ForegroundColorSpan(Color.RED), 9, paymentType.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					if (selectPaymentText != null) {
						selectPaymentText.setText(ss);
					}
				}
			}
		} else {
			// Coupons are fetched only when the session has at least one and "otherfillmoney" is
			// positive; the reply comes back through onResult, which also dismisses the loading
			// dialog shown here.
			if (UserSession.getInstance().getCouponCount() > 0 && otherfillmoney > 0) {
				String loadingText = getString(R.string.coupon_get_list);
				// The dialog is created once and reused, so showing it again does not stack a
				// second one.
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(this);
					loadingDialog.setMessage(loadingText);
					loadingDialog.setTitle(R.string.app_name);
					loadingDialog.setCanceledOnTouchOutside(false);
				}

				loadingDialog.show();
				ServerTask task = HttpManager.getInstance().buildCouponListRequest(UserSession.getInstance().getUserId());
				// A null task queues nothing, and the loading dialog stays up until the activity
				// is destroyed.
				if (task != null) {
					couponPresenter.enqueue(task);
				}
			}
		} 
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistered before the buffer is flushed, so a late coupon reply is not delivered to
		// this activity.
		MessageDispatcher.getInstance().unregister(callbackToken);
		callbackToken = null;
		dismissLoadingDialog();
		couponPresenter.flush();
		if (!TextUtils.isEmpty(kkAppId)) {
			UserSession.getInstance().setKkAppId(null);
			UserSession.getInstance().setKkOrderId(null);
		}
	}

	/**
	 * Only defers to the superclass; since setIntent is not called, getIntent() keeps returning
	 * the intent that created the activity.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onPause() {
		// Coupon dialog is closed whenever the activity leaves or returns to the foreground, so
		// after resuming it has to be requested again.
		if (couponDialog != null && couponDialog.isShowing()) {
			couponDialog.dismiss();
		}
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		if (couponDialog != null && couponDialog.isShowing()) {
			couponDialog.dismiss();
		}
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Field initializers run before onCreate, so this buffer already exists when onCreate enqueues
	 * the coupon task even though it is declared last.
	 */
	private StatsBuffer couponPresenter = new StatsBuffer();
}
