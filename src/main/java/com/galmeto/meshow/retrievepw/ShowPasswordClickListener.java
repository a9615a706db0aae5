/*
 * Flips the reset screen's password field between masked and shown text. It reads and writes the
 * activity's passwordVisible flag, swaps the toggle button's background and sets the matching
 * input type. It then places the cursor after the last character so the caret stays at the end
 * after the type change.
 */
package com.galmeto.meshow.retrievepw;

import android.text.InputType;
import android.view.View;

import com.galmeto.goldencoastgroup.R;

final class ShowPasswordClickListener implements View.OnClickListener {
    final ResetPassWordActivity activity;

    ShowPasswordClickListener(ResetPassWordActivity resetActivity) {
        this.activity = resetActivity;
    }

    @Override
    public final void onClick(View view) {
        if(this.activity.passwordVisible) {
            this.activity.passwordVisible = false;
            this.activity.togglePasswordButton.setBackgroundResource(R.drawable.kk_enroll_hide_btn);
            this.activity.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            this.activity.passwordVisible = true;
            this.activity.togglePasswordButton.setBackgroundResource(R.drawable.kk_enroll_show_btn);
            this.activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        if(this.activity.passwordInput.getText() != null) {
            this.activity.passwordInput.setSelection(this.activity.passwordInput.getText().length());
        }

    }
}
