/*
 * Maps Tencent share callbacks to code 10087. Only a non-null response with ret equal to 0
 * dispatches a MessageEvent. Every other outcome ends in MeshowUtil.notifyShareResult: cancel,
 * error, a null response, a missing or unreadable ret, or a nonzero ret.
 */
package com.galmeto.meshow.util;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

final class ShareWeiboListener implements IUiListener {

    public ShareWeiboListener() {
        super();
    }

    @Override
    public final void onCancel() {
        Logger.info("Util", "user cancel share");
        MeshowUtil.notifyShareResult(10087);
    }

    @Override
    public final void onComplete(Object obj) {
        JSONObject response = (JSONObject) obj;
        // The early return keeps toString and has from being called on null.
        if (response == null) {
            MeshowUtil.notifyShareResult(10087);
            return;
        }
        
        Logger.info("Util", "response==" + response.toString());
        // ret == 0 means the share succeeded
        boolean isSuccess = false;
        if(response.has("ret"))
        {
            try {
                if (response.getInt("ret") == 0) {
                    Logger.info("Util", "11shareTotenxunweibo success");
                    MessageDispatcher.getInstance().dispatch(
                            new MessageEvent(10087,
                                    0, 
                                    0, 
                                    null, 
                                    null, 
                                    null));
                    isSuccess = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        // A ret that getInt cannot read as a number throws JSONException, leaves isSuccess false
        // and ends up here; so does ret 1.
        if (!isSuccess) {
            MeshowUtil.notifyShareResult(10087);
        }
    }

    @Override
    public final void onError(UiError e) {
        MeshowUtil.notifyShareResult(10087);
    }
}
