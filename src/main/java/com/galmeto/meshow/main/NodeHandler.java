/*
 * Handler for photos arriving on the name card. While the card is reloading, it only queues the
 * like request. Otherwise it takes msg.obj as a new photo and adds it to the node view and both
 * photo lists. It then schedules message 1 after 400 ms and queues the follow-up requests on a new
 * thread.
 */
package com.galmeto.meshow.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.model.PhotoInfo;
import com.galmeto.meshow.util.Logger;

final class NodeHandler extends Handler {
    final NameCard nameCard;

    NodeHandler(NameCard nameCard) {
        this.nameCard = nameCard;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (nameCard.reloading) {
            ServerTask task = HttpManager.getInstance().buildLikeRequest(
                    nameCard.userId);
            if (task != null) {
                nameCard.taskManager.enqueue(task);
            }
        } else {
            // The loading dialog may be absent or already hidden, so it is dismissed only while
            // showing.
            if (nameCard.loadingDialog != null
                    && nameCard.loadingDialog.isShowing())
                nameCard.loadingDialog.dismiss();
            nameCard.emptyView.setVisibility(View.VISIBLE);
            // In this branch msg.obj must be a PhotoInfo, or the cast throws.
            PhotoInfo p = (PhotoInfo) msg.obj;
            Logger.info(nameCard.TAG, "getnode " + p);
            nameCard.nodeView.addPhoto(p);
            com.galmeto.meshow.UserSession.getInstance().getPhotoList()
                    .add(p);
            nameCard.userInfo.getPhotoList().add(p);
            nameCard.delayHandler.sendEmptyMessageDelayed(1, 400);
            new Thread(new NodeLoader(this)).start();
        }
    }
}
