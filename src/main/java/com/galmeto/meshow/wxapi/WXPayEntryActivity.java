/*
 * Runs one WeChat Pay recharge: onCreate reads the partner extras and, when game_amount is
 * positive, fills and locks the amount and calls pay at once; otherwise pay runs from the pay
 * button. pay checks the amount, shows a progress dialog and sends the order request; onResult
 * takes event 415, builds a PayReq from the returned order and sends it to WeChat. WeChat's reply
 * reaches onResp through onNewIntent, or through onCreate when it starts a new instance, and every
 * outcome there finishes the screen.
 */
package com.galmeto.meshow.wxapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat Pay: orders the recharge of the amount typed (or a partner page's) from the server (event
 * 415, payment mode 22), hands the order to WeChat and reports WeChat's answer, which comes back through handleIntent, to PaymentMethods
 * (RESULT_OK when paid). A paid order of a partner page ("kk_appid") is also broadcast as
 * game.external.code.pay.result.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler, ResultListener {

    static final String TAG = WXPayEntryActivity.class.getSimpleName();

    private IWXAPI api;
    private String dispatcherToken;
    private ProgressDialog progressDialog;
    private String appId;
    private String orderId;
    private EditText amountEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WXEntryActivity.APP_ID);
        api.registerApp(WXEntryActivity.APP_ID);
        // When the intent is WeChat's reply it is handled at once and nothing below runs, so no
        // layout, listener or extras are set up.
        if (api.handleIntent(getIntent(), this)) {
            return;
        }
        // The token from register is what onDestroy passes back to unregister.
        dispatcherToken = MessageDispatcher.getInstance().register(this);
        appId = getIntent().getStringExtra("kk_appid");
        orderId = getIntent().getStringExtra("kk_orderId");
        // the amount: a partner page's, else the one the user types
        setContentView(R.layout.kk_pay_screen);
        ((TextView) findViewById(R.id.kk_title_text)).setText(R.string.payment_wechat);
        findViewById(R.id.left_bt).setOnClickListener(new PayBackClickListener(this));
        findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);
        amountEdit = (EditText) findViewById(R.id.pay_amount);
        findViewById(R.id.pay_button).setOnClickListener(new WeChatPayClickListener(this));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.kk_loading));
        progressDialog.setCancelable(false);
        if (getIntent().getIntExtra("game_amount", 0) > 0) {
            amountEdit.setText(String.valueOf(getIntent().getIntExtra("game_amount", 0)));
            amountEdit.setEnabled(false);
            pay();
        }
    }

    final void pay() {
        int money;
        // The amount text is trimmed and parsed as whole units: " 30 " gives 30, while "abc", ""
        // or "12.5" give 0 and only a toast.
        try {
            money = Integer.parseInt(amountEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (money <= 0) {
            MeshowUtil.showToastRes(this, R.string.kk_pay_amount_error);
            return;
        }
        progressDialog.show();
        // Room id and coupon id default to 0 when the extras are absent; the answer arrives later
        // as event 415 in onResult.
        HttpManager.getInstance().buildAlbumRequest(money,
                getIntent().getLongExtra("PaymentMethods.roomid", 0),
                getIntent().getIntExtra("couponId", 0), appId, orderId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public final void onResult(MessageEvent event) {
        if (event.getType() != 415) {
            return;
        }
        // The progress dialog is closed for any 415 event, success or failure.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // A nonzero result code or a missing order shows the matching error text and closes the
        // screen.
        if (event.getRc() != 0 || event.getData() == null) {
            MeshowUtil.showToastRes(this, ErrorMessages.getErrorMessage(event.getRc()));
            finish();
            return;
        }
        try {
            // String.valueOf lets the order data be either JSON text or an object whose string
            // form is JSON.
            JSONObject order = new JSONObject(String.valueOf(event.getData()));
            PayReq req = new PayReq();
            // Missing fields become empty strings through optString, except appid, which falls
            // back to the app's own WeChat id.
            req.appId = order.optString("appid", WXEntryActivity.APP_ID);
            req.partnerId = order.optString("partnerid");
            req.prepayId = order.optString("prepayid");
            req.nonceStr = order.optString("noncestr");
            req.timeStamp = order.optString("timestamp");
            req.packageValue = order.optString("package");
            req.sign = order.optString("sign");
            req.extData = orderId;
            // If the API does not send the request, the screen shows the not-installed message and
            // closes.
            if (!api.sendReq(req)) {
                MeshowUtil.showToastRes(this, R.string.wechat_not_install);
                finish();
            }
        } catch (JSONException e) {
            Logger.error(TAG, "bad order " + e.getMessage());
            MeshowUtil.showToastRes(this, R.string.payment_get_order_failed_network);
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.info(TAG, "pay errCode=" + resp.errCode + "," + resp.errStr);
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            MeshowUtil.showToastRes(this, R.string.kk_wechat_pay_success);
            // Only a launch with a kk_appid broadcasts the paid order, with that id and the order
            // id as params.
            if (!TextUtils.isEmpty(appId)) {
                Intent result = new Intent("game.external.code.pay.result");
                result.putExtra("kk_appid", appId);
                result.putExtra("params", orderId);
                sendBroadcast(result);
            }
            // RESULT_OK is set only here, so a cancelled or failed payment leaves the default
            // result for the caller.
            setResult(RESULT_OK);
        } else if (resp.errCode != BaseResp.ErrCode.ERR_USER_CANCEL) {
            MeshowUtil.showToastRes(this, R.string.kk_wechat_pay_failed);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dispatcherToken != null) {
            // Skipped when onCreate returned early for a WeChat reply, since nothing was
            // registered then.
            MessageDispatcher.getInstance().unregister(dispatcherToken);
            dispatcherToken = null;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            // Closing a still-showing dialog keeps it from outliving the activity's window.
            progressDialog.dismiss();
        }
    }
}
