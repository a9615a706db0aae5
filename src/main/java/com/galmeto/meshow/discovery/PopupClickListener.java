/*
 * Menu handler that opens the delete confirmation with the activity's uiHandler and then closes
 * the popup. With no uiHandler the click does nothing and the popup stays open.
 */
package com.galmeto.meshow.discovery;

import android.view.View;

import com.galmeto.meshow.widget.ContextMenu;

final class PopupClickListener  implements View.OnClickListener{
    final DynamicActivity activity;
    final ContextMenu popup;

    PopupClickListener(DynamicActivity activity, ContextMenu popup){
        this.activity = activity;
        this.popup = popup;
    }

    public final void onClick(View v) {
        if (activity.uiHandler != null) {
            DynamicActivity.showDeleteDialog(activity, activity.uiHandler);
            popup.dismiss();
        }
    }
}
