/*
 * Turns a Tencent share callback into app notifications under code 10086. A response whose ret is
 * 0 dispatches a MessageEvent. Cancel, error, a missing ret or any other ret calls
 * MeshowUtil.notifyShareResult instead.
 */
package com.galmeto.meshow.util;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

final class ShareQqListener implements IUiListener {

    @Override
    public final void onCancel() {
        MeshowUtil.notifyShareResult(10086);
    }

    @Override
    public final void onComplete(Object obj) {
        JSONObject response = (JSONObject) obj;
        boolean isSuccess = false;
        
        // ret == 0 means the share succeeded
        if(response.has("ret"))
        {
            try {
                if(response.getInt("ret")==0)
                {
                    Logger.info("Util", "11shareToQQ success");
                    MessageDispatcher.getInstance().dispatch(
                            new MessageEvent(10086,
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
        
        // isSuccess stays false when getInt throws, so an unreadable ret falls through to the
        // failure path, as does ret 100.
        if (!isSuccess) {
            MeshowUtil.notifyShareResult(10086);
        }
    }

    @Override
    public final void onError(UiError e) {
        MeshowUtil.notifyShareResult(10086);
    }
}
