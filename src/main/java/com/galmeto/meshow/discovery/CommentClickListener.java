/*
 * Opens the detail screen with the comment flag set for a tapped feed item, or shows the register
 * dialog to visitors instead. The item arrives as the view's tag and is passed on as a
 * serializable extra.
 */
package com.galmeto.meshow.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.dynamic.MessageDetailedImage;
import com.galmeto.meshow.model.DynamicItem;
import com.galmeto.meshow.util.EventCodes;

final class CommentClickListener implements View.OnClickListener {
    final DynamicActivity activity;

    CommentClickListener(DynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Views without a tag are ignored, so a click on an unbound row does nothing.
        if (v.getTag() != null) {
            if (UserSession.getInstance().isVisitor()) {
                activity.showRegisterDialog();
            } else {
                final DynamicItem userDynamic2 = (DynamicItem) v.getTag();
                final Intent intent = new Intent(activity, MessageDetailedImage.class);
                final Bundle extras = new Bundle();
                extras.putSerializable("userDynamic", userDynamic2);
                intent.putExtra("comment", true);
                intent.putExtras(extras);
                activity.startActivity(intent);

                // Event codes are cleared only after a signed-in user's launch, so a visitor's
                // click leaves them unchanged.
                EventCodes.clear();
            }
        }
    }
}
