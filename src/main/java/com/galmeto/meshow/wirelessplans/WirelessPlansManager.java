/*
 * Keeps one process-wide plan and network record. Results arriving through MessageDispatcher set
 * whether a plan exists and a numeric plan state. Reads of the active network grade the connection
 * so callers can decide whether buying, payment or a subscription check applies. getInstance needs
 * a non-null Context the first time it is called. release unregisters the listener and drops the
 * singleton.
 */
package com.galmeto.meshow.wirelessplans;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;

import org.json.JSONObject;

/**
 * Tracks the wireless plan state and the type of the active network.
 */
public final class WirelessPlansManager implements ResultListener {
	private static WirelessPlansManager instance;
	private String listenerId;
	/** the live list shows the data-plan tip once while this is set (again after event 10097) */
	public boolean needShowTip = true;
	/**
	 * Set by needsPayment when the no-plan payment case applies; it is read through
	 * isCheckPending.
	 */
	private boolean checkPending = false;
	private Context context;
	
	
	private WirelessPlansManager(Context context){
		this.context = context; 
		listenerId = MessageDispatcher.getInstance().register(this);
	}
	
	/**
	 * Creates the instance lazily. A null context before creation returns null. After creation the
	 * stored context is kept and the argument is ignored.
	 */
	public static WirelessPlansManager getInstance(Context context){
		if(instance == null){
			if(context == null) return null;
			instance = new WirelessPlansManager(context);
		}
		return instance;
	}
	
	@Override
	public final void onResult(MessageEvent event) {
		switch (event.getType()) {
		case 10097:
			if (event.getResultCode() == 0) {
				needShowTip = true;
				HttpManager.getInstance().buildCouponRequest(UserSession.getInstance().getToken());
			}
			break;
		case 20000005:
			if (event.getResultCode() == 0) {
				String extraUrl = event.getStringData();
				if (!TextUtils.isEmpty(extraUrl)) {
					this.extraUrl = extraUrl;
				}
				
				// Index 0 is 1 when a plan exists, index 1 is compared with PLAN_NONE and
				// PLAN_ACTIVE, and index 2 is epoch milliseconds compared with now.
				long[] planInfo = (long[]) event.getObject();
				hasPlan = (planInfo[0] == 1);
				if (hasPlan) {
					UserSession.getInstance().setPlanActive(true);
					if(TextUtils.isEmpty(UserSession.getInstance().getToken())){
						setPlanState(3);
					}
				} else {
					UserSession.getInstance().setPlanActive(false);
				}
				
				if(TextUtils.isEmpty(UserSession.getInstance().getToken())){
					HttpManager.getInstance().buildRoomStateRequest();
				}
				
				// For example, {1, 1, now+60000} gives state 2, {1, 1, 0} gives 0 and {0, 0, x}
				// gives 1. Any other index 1 sets -1 directly, without updating UserSession or
				// dispatching.
				if (planInfo[1] == PLAN_NONE) {
					setPlanState(1);
				}else if(planInfo[1] == PLAN_ACTIVE &&
						planInfo[2] > 0 && planInfo[2] > System.currentTimeMillis()){
					setPlanState(2);
				}else if(planInfo[1] == PLAN_ACTIVE){
					setPlanState(0);
				}else{
					planState = -1;
				}
			} else {
				// A failed result sets planState back to its initial value of 3 without touching
				// UserSession.
				planState = 3;
			}
			break;
		default:
			break;
		}
	}
	
	private static int defaultNetLevel = 5;
	private static int wifiNetLevel = 1;
	private static int slowMobileNetLevel = 2;
	private static int fastMobileNetLevel = 3;

	private int networkLevel = defaultNetLevel;
	private String networkExtraInfo;
	private String extraUrl = "http://www.live-portal.example/extra";
	private boolean hasPlan = false;
	public static int PLAN_NONE = 0;
	public static int PLAN_ACTIVE = 1;
	private int planState = 3;
	
	public final void setCheckPending(boolean value) {
		checkPending  = value;
	}
	
	/**
	 * Returns true when a plan exists. Without a plan it clears checkPending, then returns true
	 * and sets checkPending only when planState is 1 or 2 and the APN counts as default.
	 * isDefaultApn uses the last recorded extra info and does not refresh it.
	 */
	public final boolean needsPayment() {
		boolean needsPayment = hasPlan;
		
		if (!needsPayment) {
			checkPending = false;
			if (planState == 1 || planState == 2) {
				if (isDefaultApn()) {
					needsPayment = true;
					checkPending = true;
				}
			}
		}
		
		return needsPayment;
	}
	
	/**
	 * Refreshes the grade first. Wi-Fi gives false. A slow mobile connection gives true only when
	 * its extra info is 3gnet. Any other grade gives true, including the default grade for no
	 * connection.
	 */
	public final boolean canUseNetwork() {
		updateNetworkType(context);
		
		boolean canUse = false;
		if (networkLevel == wifiNetLevel) {
			canUse = false;
		} else if (networkLevel == slowMobileNetLevel) {
			if (!TextUtils.isEmpty(networkExtraInfo)
					&& networkExtraInfo.equals("3gnet")) {
				canUse = true;
			} else {
				canUse = false;
			}
		} 
		else if(networkLevel != slowMobileNetLevel){
			canUse = true;
		}
		return canUse;
	}
	
	/**
	 * Resetting to the default grade first means a lost connection never keeps a stale grade.
	 * GPRS, CDMA and EDGE count as slow mobile, and other mobile subtypes count as fast.
	 * networkExtraInfo changes only while a network is active.
	 */
	private void updateNetworkType(Context context) {
		networkLevel = defaultNetLevel;
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeInfo = cm.getActiveNetworkInfo();
			
			if (activeInfo != null 
					&& activeInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				if (activeInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS
						|| activeInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA
						|| activeInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE) {
					networkLevel = slowMobileNetLevel;
				} else {
					networkLevel = fastMobileNetLevel;
				}
			} else if (activeInfo != null 
					&& activeInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				networkLevel = wifiNetLevel;
			}
			if (activeInfo != null) {
				networkExtraInfo = activeInfo.getExtraInfo();
			}
		}
	}
	
	public final void checkSimChange() {
		// reset the stored net state when the SIM card has changed
		if (TextUtils.isEmpty(UserSession.getInstance().getSimSerial())) {
			UserSession.getInstance().setSimSerial(MeshowUtil.getSimSerial());
		} else {
			if (!UserSession.getInstance().getSimSerial().equals(
					MeshowUtil.getSimSerial())) {
				Log.i("uni3gnet ==","\u6362\u5361\u6e05\u7a7amob");
				UserSession.getInstance().setNetState(0);
				UserSession.getInstance().setNetworkIp(null);
				UserSession.getInstance().setSimSerial(MeshowUtil.getSimSerial());
			}
		}
		
		updateNetworkType(context);
		
		// The server request is made only on a mobile connection that also passes MeshowUtil's
		// carrier check.
		if(networkLevel != defaultNetLevel 
				&& networkLevel != wifiNetLevel){//4G or 2G/3G
			if(MeshowUtil.isChinaMobile(context)){
				Log.i("uni3gnet ==","ip\u5730\u5740\u6bb5\u5224\u5b9a");
				HttpManager.getInstance().buildCouponRequest(UserSession.getInstance().getToken());
			}
		}
	}
	
	public final boolean isPlanActive() {
		return planState == 1 || planState == 2;
	}
	
	/**
	 * Returns false without checking when there is no plan and the state is -1. Otherwise it
	 * refreshes the network and requires the carrier check plus extra info of 3gwap or 3gnet.
	 */
	public final boolean needsSubscriptionCheck() {
		boolean value = false;
		if (!hasPlan && planState == -1) {
			value = false;
		} else {
			updateNetworkType(context);
			value = (MeshowUtil.isChinaMobile(context) 
					&& !TextUtils.isEmpty(networkExtraInfo) && (networkExtraInfo.equals("3gwap") || networkExtraInfo
							.equals("3gnet")));
		}
		if (value) {
			Log.i("uni3gnet ==","\u9700\u8981\u83b7\u53d6\u8ba2\u8d2d\u5173\u7cfb");
		}
		return value;
	}
	
	/**
	 * Missing extra info is treated like 3gnet. The value comes from the last updateNetworkType
	 * call.
	 */
	public final boolean isDefaultApn() {
		return TextUtils.isEmpty(networkExtraInfo) || networkExtraInfo.equals("3gnet");
	}
	
	public final void release() {
		if(listenerId != null){
			MessageDispatcher.getInstance().unregister(listenerId);
			listenerId = null;
		}
		instance = null;
	}
	
	public final static void reportEvent(JSONObject json, String site,
			String label, long customId) {
		HttpManager.getInstance().buildOpenLoginRequest(site, label, customId, json);
	}
	
	public final boolean isPlanOpened() {
		return hasPlan;
	}
	
	public final void markHasPlan() {
		hasPlan = true;
	}
	
	public final int getPlanState() {
		return planState;
	}
	
	public final String getExtraUrl() {
		return extraUrl;
	}

	public final boolean isCheckPending() {
		return checkPending;
	}
	
	/**
	 * UserSession is updated before planState. Event 10098 is sent only while hasPlan is true,
	 * which is why onResult sets hasPlan before calling this.
	 */
	public final void setPlanState(int state){
		UserSession.getInstance().setNetState(state);
		planState = state;
		if (hasPlan) {
			MessageDispatcher.getInstance().dispatch(new MessageEvent(10098, 0, 0, null,
					null, null));
		}
	}
}
