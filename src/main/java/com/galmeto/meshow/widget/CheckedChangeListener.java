/*
 * Copies each change of the dialog checkbox into DialogBuilder.checked, so isChecked reports the
 * user's latest choice once create has wired the box.
 */
package com.galmeto.meshow.widget;

import android.widget.CompoundButton;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    
    final DialogBuilder builder;
    
    CheckedChangeListener(DialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        builder.checked = isChecked;
    }

}
