/*
 * Adjusts the dialog's message view after layout, once DialogBuilder.create has posted this task.
 * Without a title it replaces the view's layout params. The margins come from MeshowUtil.dp2px of
 * 15 at the sides, 25 on top and 13 below. With a title, only the text gravity may change.
 */
package com.galmeto.meshow.widget;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.meshow.util.MeshowUtil;

final class MessageLayoutTask implements Runnable {
    
    final DialogBuilder builder;
    final TextView messageView;
    final CheckBox checkBox;
    
    MessageLayoutTask(DialogBuilder builder, TextView messageView,CheckBox checkBox) {
        this.builder = builder;
        this.messageView = messageView;
        this.checkBox = checkBox;
    }

    @Override
    public final void run() {
        if (TextUtils.isEmpty(builder.title)) { // No title, add some margins
            int paddingTop = MeshowUtil.dp2px(builder.context, 25f);
            int paddingBottom = MeshowUtil.dp2px(builder.context, 13f);
            int paddingLeft = MeshowUtil.dp2px(builder.context, 15f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(paddingLeft, paddingTop, paddingLeft, paddingBottom);
            // The margins are applied at once, so they hold even when the checkbox branch below is
            // skipped.
            messageView.setLayoutParams(params);
        
            if (checkBox.getVisibility() == View.GONE) {
                // With the checkbox hidden, the bottom margin matches the top one. The params are
                // set again so the changed margins and gravity take effect.
                params.setMargins(paddingLeft, paddingTop, paddingLeft, paddingTop);
                if (messageView.getLineCount() == 1)
                    params.gravity=Gravity.CENTER_HORIZONTAL;
                messageView.setLayoutParams(params);
            }
        } else {
            // A single-line message with no visible checkbox has its text centered, because there
            // the view keeps its own width.
            if (messageView.getLineCount() == 1 && checkBox.getVisibility() == View.GONE)
                messageView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

}
