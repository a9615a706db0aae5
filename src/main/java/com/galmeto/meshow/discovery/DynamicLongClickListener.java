/*
 * Long-pressing an item owned by the signed-in user opens the delete menu. Visitors get the
 * register dialog, and items owned by other users are ignored.
 */
package com.galmeto.meshow.discovery;

import android.view.View;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.DynamicItem;

final class  DynamicLongClickListener implements View.OnLongClickListener{
    final DynamicActivity activity;

    DynamicLongClickListener(DynamicActivity activity){
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (v.getTag() != null) {
            if (UserSession.getInstance().isVisitor()) {
                activity.showRegisterDialog();
            } else {
                final DynamicItem tag = (DynamicItem) v.getTag();
                // Ownership is decided by comparing the item's user id with the session user's id.
                if( tag.getUserId() == UserSession.getInstance().getUserId()){
                    // For types other than 3, the player is stopped and released and the item's
                    // play state is reset before the menu opens.
                    if (tag.getDynamicType() != 3) {
                        activity.dynamicPlayer.stop();
                        activity.dynamicPlayer.release();
                        tag.resetPlayState();
                    }
                    DynamicActivity.showDeleteMenu(activity, tag);
                }
            }
        }
        // Returning false leaves the long press unconsumed, so the view's normal click handling
        // may still run on release.
        return false;
    }
}
