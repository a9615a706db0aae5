package com.galmeto.meshow.main.mynamecard;

import android.app.Dialog;
import android.view.View;

import com.galmeto.meshow.R;

/**
 * Sex dialog confirmed: the chosen sex goes into the card (sent on leaving) and its icon shows.
 */
final class NextClickListener implements View.OnClickListener {
    final MyNameCardEdit editor;
    final Dialog dialog;

    NextClickListener(MyNameCardEdit editor, Dialog dialog) {
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (editor.selectedSex >= 0) {
            editor.cardInfo.setSex(editor.selectedSex);
            editor.sexView.setImageResource(editor.selectedSex == 1 ? R.drawable.kk_sex_icon_man
                    : R.drawable.kk_sex_icon_women);
        }
        editor.selectedSex = -1;
        dialog.dismiss();
    }
}
