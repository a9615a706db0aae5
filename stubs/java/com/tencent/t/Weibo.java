// Stand-in for the QQ Connect SDK's com.tencent.t.Weibo (Tencent Weibo posts), sent to the replacement backend.
package com.tencent.t;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.BaseApi;
import com.tencent.tauth.IUiListener;

import java.util.LinkedHashMap;
import java.util.Map;

public class Weibo extends BaseApi {

    public Weibo(Context context, QQToken token) {
        super(context, token);
    }

    /** POST /share?platform=tqq {openid, access_token, content, pic}; the reply {ret, ...} goes to onComplete. */
    public void sendPicText(String text, String picPath, IUiListener listener) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("openid", mToken.getOpenId());
        form.put("access_token", mToken.getAccessToken());
        form.put("content", text);
        form.put("pic", picPath);
        request(HOST + "/share?platform=tqq", form, listener);
    }
}
