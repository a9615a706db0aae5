/*
 * Shows a tip dialog with a fixed text string, and taps on its view go to a
 * PopupCloseClickListener. Each show call builds a new Dialog and view, so dialog and textView
 * exist only after show. Before that, setText is ignored and dismiss does nothing.
 */
package com.galmeto.meshow.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmeto.meshow.R;

public class LuckyStarTipDialog {

    private final String simpleName = LuckyStarTipDialog.class.getSimpleName();

    /**
     * This is null until show runs, and isShowing reads it directly, so call isShowing only after
     * show.
     */
    Dialog dialog;
    private View view;
    private TextView textView;
    private Context context;

    public LuckyStarTipDialog(Context ctx) {
        this.context = ctx;
    }

    public final void show() {
        dialog = new Dialog(context, R.style.Theme_PublishDialog);
        dialog.setCanceledOnTouchOutside(true);
        // The context must be an Activity, since this cast throws ClassCastException otherwise.
        dialog.setOwnerActivity((Activity) context);
        view = LayoutInflater.from(context).inflate(R.layout.kk_luckystar_tip, null);
        // FILL_PARENT on both axes asks the tip content to fill the dialog window.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        textView = (TextView) view.findViewById(R.id.text);
        textView.setText(R.string.kk_news_luckystar_tip);

        view.setOnClickListener(new PopupCloseClickListener(this));
        dialog.setContentView(view);
        dialog.show();
    }
    
    public final void setText(int strRes) {
        if (textView != null)
            textView.setText(strRes);
    }

    public final boolean isShowing() {
        return dialog.isShowing();
    }

    public final void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
