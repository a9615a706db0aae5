/*
 * Marks man as the pending choice in the sex dialog. It swaps both icons to their pressed and
 * normal images and stores 1 in the editor's selectedSex, which NextClickListener copies into the
 * card on confirm.
 */
package com.galmeto.meshow.main.mynamecard;

import android.view.View;
import android.widget.ImageView;

import com.galmeto.meshow.R;

/**
 * Sex dialog: man chosen.
 */
final class ManSelectListener implements View.OnClickListener {
    final MyNameCardEdit editor;
    final ImageView manView;
    final ImageView womanView;

    ManSelectListener(MyNameCardEdit editor, ImageView manView, ImageView womanView) {
        this.editor = editor;
        this.manView = manView;
        this.womanView = womanView;
    }

    @Override
    public final void onClick(View v) {
        manView.setImageResource(R.drawable.kk_enroll_sex_man_pressed);
        womanView.setImageResource(R.drawable.kk_enroll_sex_woman_normal);
        editor.selectedSex = 1;
    }
}
