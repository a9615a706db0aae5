package com.galmeto.meshow.discovery;

import android.view.View;

import com.galmeto.meshow.widget.ActionPopup;

final class PopupClickListener  implements View.OnClickListener{
    final DynamicActivity activity;
    final ActionPopup popup;

    PopupClickListener(DynamicActivity activity, ActionPopup popup){
        this.activity = activity;
        this.popup = popup;
    }

    public final void onClick(View v) {
        // Deletion runs only when the activity has a UI handler. Otherwise the popup stays open.
        if (activity.uiHandler != null) {
            activity.deleteItem(activity.uiHandler);
            popup.dismiss();
        }
    }
}
