/*
 * Handles the subscribe button of a row that is neither live nor subscribed. Users who need to log
 * in are sent to UserLogin. Otherwise a subscribe request for the row's preview is queued on the
 * activity's taskRunner, and the activity's progress dialog shows the subscribing text. The row
 * itself is not changed here.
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
import com.galmeto.meshow.util.EventCodes;

final class ForeshowSubscribeClickListener implements View.OnClickListener {
    final ForeshowAdapter adapter;
    final ActivityPreview item;
    
    ForeshowSubscribeClickListener(ForeshowAdapter adapter, ActivityPreview item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        if( UserSession.getInstance().needLogin()){
            /*check isLogin*/
            Intent user=new Intent(adapter.context,UserLogin.class);
            adapter.context.startActivity(user);
        }else{
            ServerTask photoRequest = HttpManager.getInstance().buildSubscribeActivityRequest(item);
            adapter.activity.taskRunner.enqueue(photoRequest);
            adapter.activity.progressDialog.setMessage(adapter.activity.getString(R.string.kk_foreshow_subing));
            adapter.activity.progressDialog.show();
        }
        
        // The event is reported on every tap, whether or not login was needed.
        EventCodes.onEvent();
    }
}
