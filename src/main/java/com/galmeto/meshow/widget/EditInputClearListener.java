/*
 * When the view is clicked, clears the text of the EditInputLayout's editText field.
 */
package com.galmeto.meshow.widget;

import android.view.View;

final class EditInputClearListener implements View.OnClickListener {

    final EditInputLayout layout;

    EditInputClearListener(EditInputLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        layout.editText.setText("");
    }

}
