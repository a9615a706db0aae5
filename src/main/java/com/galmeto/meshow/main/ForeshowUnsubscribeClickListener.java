/*
 * getView attaches this listener to the button of subscribed, non-live rows. It follows the same
 * steps as the subscribe listener but uses buildUnsubscribeActivityRequest and the unsubscribing
 * text, and it reports no event.
 */
package com.galmeto.meshow.main;

import android.content.Intent;
import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ActivityPreview;
import com.galmeto.meshow.model.ServerTask;

/**
 * Button of a subscribed row. It queues the delete request and shows a progress dialog,
 * or opens login instead.
 */
final class ForeshowUnsubscribeClickListener implements View.OnClickListener {
    final ForeshowAdapter adapter;
    final ActivityPreview item;
    
    ForeshowUnsubscribeClickListener(ForeshowAdapter adapter, ActivityPreview item) {
        this.adapter = adapter;
        this.item = item;
    }
    
    @Override
    public final void onClick(View v) {
        // When needLogin is true, only the login screen opens: nothing is queued and no dialog
        // shows.
        if( UserSession.getInstance().needLogin()){
            /*check isLogin*/
            Intent user=new Intent(adapter.context,UserLogin.class);
            adapter.context.startActivity(user);
        }else{
            ServerTask deleteRequest = HttpManager.getInstance().buildUnsubscribeActivityRequest(item);
            // The progress dialog is shown after the request is queued, and this listener never
            // hides it.
            adapter.activity.taskRunner.enqueue(deleteRequest);
            adapter.activity.progressDialog.setMessage(adapter.activity.getString(R.string.kk_foreshow_unsubing));
            adapter.activity.progressDialog.show();
        }
    }
}
