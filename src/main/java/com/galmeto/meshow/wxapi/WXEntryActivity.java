/*
 * Sends WeChat a sign-in or share request for the app and receives WeChat's replies. onCreate
 * first offers the intent to the WeChat API; if it is a reply, handleIntent calls onResp or onReq,
 * which finish the screen. Otherwise the loginType extra picks a sign-in request or a share
 * request built by buildShareRequest, and the screen stays open after a request is sent, so a
 * later reply can arrive through onNewIntent.
 */
package com.galmeto.meshow.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.model.ShareMessage;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat's entry into the app. Started with loginType "wechat_login" it asks WeChat to sign in,
 * and the answer goes to the login screen as event 2110; with "wechat_share" it shares the
 * "share" message (thumbnail "small_thumb") to a friend or, with "isToCircle", to the moments
 * circle. WeChat answers by starting this screen again; handleIntent hands the answer to onResp.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    static final String TAG = WXEntryActivity.class.getSimpleName();
    static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.registerApp(APP_ID);
        // A true result means the intent was WeChat's reply, already passed to onResp or onReq, so
        // no new request is sent.
        if (api.handleIntent(getIntent(), this)) {
            return;
        }
        String loginType = getIntent().getStringExtra("loginType");
        boolean sent = false;
        if ("wechat_login".equals(loginType)) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_login";
            sent = api.sendReq(req);
        } else if ("wechat_share".equals(loginType)) {
            sent = api.sendReq(buildShareRequest());
        }
        // An unknown or missing loginType, or a request the API did not send, closes the screen at
        // once after logging.
        if (!sent) {
            Logger.error(TAG, "nothing sent to wechat, loginType=" + loginType);
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the old one so later getIntent calls read WeChat's reply rather
        // than the launch extras.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    private SendMessageToWX.Req buildShareRequest() {
        ShareMessage share = (ShareMessage) getIntent().getSerializableExtra("share");
        WXWebpageObject page = new WXWebpageObject();
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = getString(R.string.app_name);
        // Without a share message the page has no URL or description, only the app name as its
        // title.
        if (share != null) {
            page.webpageUrl = ShareMessage.buildShareUrl(share);
            message.description = ShareMessage.buildShareText(this, share);
        }
        String thumbPath = getIntent().getStringExtra("small_thumb");
        // An empty small_thumb path falls back to the default share picture; a file that does not
        // decode leaves the message without a thumbnail.
        if (TextUtils.isEmpty(thumbPath)) {
            thumbPath = AppPaths.shareDefaultPicPath;
        }
        Bitmap thumb = BitmapFactory.decodeFile(thumbPath);
        if (thumb != null) {
            // The decoded picture is scaled to 100 by 100 pixels whatever its shape.
            message.setThumbImage(Bitmap.createScaledBitmap(thumb, 100, 100, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time in milliseconds makes each transaction tag distinct across shares.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = getIntent().getBooleanExtra("isToCircle", false)
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return req;
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.info(TAG, "onResp type=" + resp.getType() + ",errCode=" + resp.errCode);
        if (resp instanceof SendAuth.Resp) {
            // Sign-in replies of any outcome are dispatched with WeChat's error code as the
            // event's result code and the reply itself as its last argument.
            MessageDispatcher.getInstance().dispatch(new MessageEvent(2110, resp.errCode, 0, null, null, resp));
        } else if (resp instanceof SendMessageToWX.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                MeshowUtil.showToastRes(this, R.string.kk_room_share_success);
            } else if (resp.errCode != BaseResp.ErrCode.ERR_USER_CANCEL) {
                MeshowUtil.showToastRes(this, R.string.kk_room_share_failed);
            }
        }
        finish();
    }
}
