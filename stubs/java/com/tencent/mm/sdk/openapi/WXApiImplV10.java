// Stand-in for the WeChat SDK's IWXAPI implementation: sign-in and share go to the replacement backend, pay answers unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import standin.OpenApiClient;

final class WXApiImplV10 implements IWXAPI {
    /** The WeChat open host; ServerConfig sends it to the replacement backend. */
    static final String HOST = "http://open.weixin.stand-in";
    static final String WECHAT_PACKAGE = "com.tencent.mm";
    /** The API level this stand-in client reports when the WeChat package is installed. */
    static final int SDK_INT = 0x22000001;

    private final Context context;
    private String appId;

    WXApiImplV10(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        // Here the id is only stored, whereas the WeChat SDK also registers the app with the
        // WeChat client.
        this.appId = appId;
        return isWXAppInstalled();
    }

    @Override
    public void unregisterApp() {
        appId = null;
    }

    @Override
    public boolean isWXAppInstalled() {
        // Only the package's presence is checked here, whereas the WeChat SDK also verifies the
        // package's signature.
        try {
            return context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean isWXAppSupportAPI() {
        return getWXAppSupportAPI() >= SDK_INT;
    }

    @Override
    public int getWXAppSupportAPI() {
        // This is a fixed value here, whereas the WeChat SDK reads the level from the installed
        // WeChat client.
        return isWXAppInstalled() ? SDK_INT : 0;
    }

    /**
     * The answer reaches the app as WeChat's does: the app's wxapi.WXEntryActivity (or
     * WXPayEntryActivity) is started with it, and handleIntent passes it to the handler.
     */
    @Override
    public boolean sendReq(BaseReq req) {
        // Requests are not validated here, whereas the WeChat SDK's sendReq returns false when the
        // request's checkArgs fails.
        if (!isWXAppInstalled()) {
            return false;
        }
        if (req instanceof SendAuth.Req) {
            sendAuth((SendAuth.Req) req);
        } else if (req instanceof SendMessageToWX.Req) {
            sendMessage((SendMessageToWX.Req) req);
        } else if (req instanceof PayReq) {
            // Every pay order ends with ERR_COMM here, whereas the WeChat SDK hands the order to
            // the WeChat client for payment.
            PayResp resp = new PayResp();
            resp.errCode = BaseResp.ErrCode.ERR_COMM;
            resp.errStr = "WeChat Pay is not available";
            resp.prepayId = ((PayReq) req).prepayId;
            resp.extData = ((PayReq) req).extData;
            deliver(req, resp, "WXPayEntryActivity");
        } else {
            return false;
        }
        return true;
    }

    // GET /oauth?platform=wechat gives {code, ...}.
    private void sendAuth(final SendAuth.Req req) {
        final SendAuth.Resp resp = new SendAuth.Resp();
        resp.state = req.state;
        // Here sign-in is a confirmation dialog followed by a backend request, whereas the WeChat
        // SDK opens the WeChat client to ask the user.
        OpenApiClient.confirm(context, "WeChat", "Sign in with your WeChat account?", new Runnable() {
            @Override
            public void run() {
                Map<String, String> query = new LinkedHashMap<String, String>();
                query.put("platform", "wechat");
                query.put("appid", appId);
                query.put("scope", req.scope);
                query.put("state", req.state);
                OpenApiClient.request(HOST + "/oauth?" + OpenApiClient.encode(query), null, true,
                        new OpenApiClient.Callback() {
                            @Override
                            public void onReply(int status, String body) {
                                resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
                                resp.errStr = body;
                                if (status == 200) {
                                    try {
                                        resp.code = new JSONObject(body).getString("code");
                                        resp.errCode = BaseResp.ErrCode.ERR_OK;
                                        resp.errStr = null;
                                    } catch (JSONException e) {
                                        resp.errStr = e.getMessage();
                                    }
                                }
                                deliver(req, resp, "WXEntryActivity");
                            }

                            @Override
                            public void onFailure(IOException e) {
                                resp.errCode = BaseResp.ErrCode.ERR_COMM;
                                resp.errStr = e.getMessage();
                                deliver(req, resp, "WXEntryActivity");
                            }
                        });
            }
        }, cancel(req, resp));
    }

    // POST /share?platform=wechat {appid, scene, title, description, url}; a {ret: 0} reply is a sent share.
    private void sendMessage(final SendMessageToWX.Req req) {
        final SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        final Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("appid", appId);
        form.put("scene", String.valueOf(req.scene));
        if (req.message != null) {
            form.put("title", req.message.title);
            form.put("description", req.message.description);
            if (req.message.mediaObject instanceof WXWebpageObject) {
                form.put("url", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            }
        }
        // Here sharing posts to the backend after a confirmation dialog, whereas the WeChat SDK
        // hands the message to the WeChat client.
        OpenApiClient.confirm(context, "WeChat", "Share to WeChat?", new Runnable() {
            @Override
            public void run() {
                OpenApiClient.request(HOST + "/share?platform=wechat", form, true, new OpenApiClient.Callback() {
                    @Override
                    public void onReply(int status, String body) {
                        resp.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
                        resp.errStr = body;
                        if (status == 200) {
                            try {
                                if (new JSONObject(body).getInt("ret") == 0) {
                                    resp.errCode = BaseResp.ErrCode.ERR_OK;
                                    resp.errStr = null;
                                }
                            } catch (JSONException e) {
                                resp.errStr = e.getMessage();
                            }
                        }
                        deliver(req, resp, "WXEntryActivity");
                    }

                    @Override
                    public void onFailure(IOException e) {
                        resp.errCode = BaseResp.ErrCode.ERR_COMM;
                        resp.errStr = e.getMessage();
                        deliver(req, resp, "WXEntryActivity");
                    }
                });
            }
        }, cancel(req, resp));
    }

    private Runnable cancel(final BaseReq req, final BaseResp resp) {
        return new Runnable() {
            @Override
            public void run() {
                resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                deliver(req, resp, "WXEntryActivity");
            }
        };
    }

    // Starts this app's activity named *.wxapi.<entry> with the answer in its extras.
    void deliver(BaseReq req, BaseResp resp, String entry) {
        resp.transaction = req.transaction;
        resp.openId = req.openId;
        String target = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (info.activities != null) {
                for (ActivityInfo activity : info.activities) {
                    if (activity.name.endsWith(".wxapi." + entry)) {
                        target = activity.name;
                        break;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            target = null;
        }
        if (target == null) {
            return;
        }
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        final Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), target));
        intent.putExtras(extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        OpenApiClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                context.getApplicationContext().startActivity(intent);
            }
        });
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra("_wxapi_command_type")) {
            return false;
        }
        Bundle extras = intent.getExtras();
        switch (extras.getInt("_wxapi_command_type")) {
        case ConstantsAPI.COMMAND_SENDAUTH:
            handler.onResp(new SendAuth.Resp(extras));
            return true;
        case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
            handler.onResp(new SendMessageToWX.Resp(extras));
            return true;
        case ConstantsAPI.COMMAND_PAY_BY_WX:
            handler.onResp(new PayResp(extras));
            return true;
        default:
            return false;
        }
    }
}
