/*
 * When the view is clicked, clears the text of the EditDeleteButton's editText field.
 */
package com.galmeto.meshow.widget;

import android.view.View;

final class EditDeleteClearListener implements View.OnClickListener {

    final EditDeleteButton button;

    EditDeleteClearListener(EditDeleteButton button) {
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        button.editText.setText("");
    }

}
