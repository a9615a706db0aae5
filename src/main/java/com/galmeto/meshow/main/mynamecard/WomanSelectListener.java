/*
 * Marks woman as the pending choice in the sex dialog. It swaps both icons to their pressed and
 * normal images and stores 0 in the editor's selectedSex, which NextClickListener copies into the
 * card when confirmed.
 */
package com.galmeto.meshow.main.mynamecard;

import android.view.View;
import android.widget.ImageView;

import com.galmeto.meshow.R;

/**
 * Sex dialog: woman chosen.
 */
final class WomanSelectListener implements View.OnClickListener {
    final MyNameCardEdit editor;
    final ImageView womanView;
    final ImageView manView;

    WomanSelectListener(MyNameCardEdit editor, ImageView womanView, ImageView manView) {
        this.editor = editor;
        this.womanView = womanView;
        this.manView = manView;
    }

    @Override
    public final void onClick(View v) {
        womanView.setImageResource(R.drawable.kk_enroll_sex_woman_pressed);
        manView.setImageResource(R.drawable.kk_enroll_sex_man_normal);
        editor.selectedSex = 0;
    }
}
