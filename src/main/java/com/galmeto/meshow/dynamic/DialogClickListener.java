/*
 * Dialog button handler for UserDynamicNewMV whose behaviour is chosen by mode: 23 and 24 dismiss
 * the dialog and finish the activity, and 25 dismisses it and shows the activity's progress dialog
 * as a non-cancelable submitting spinner.
 */
package com.galmeto.meshow.dynamic;

import android.content.DialogInterface;

import com.galmeto.meshow.R;

final class DialogClickListener implements DialogInterface.OnClickListener
{
    final UserDynamicNewMV activity;
    final int mode;

    DialogClickListener(UserDynamicNewMV activity)
    {
        this.activity = activity;
        // The only constructor fixes mode at 23, so every click takes the dismiss-and-finish
        // branch.
        this.mode = 23;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    switch (this.mode)
      {
        case 23: dialog.dismiss();
        this.activity.finish();
      break;
      case 24: dialog.dismiss();
        this.activity.finish();
      break;
      case 25: dialog.dismiss();
        this.activity.progressDialog.setMessage(this.activity.getResources().getString(R.string.kk_dynamic_submiting));
        // Style 0 is ProgressDialog.STYLE_SPINNER.
        this.activity.progressDialog.setProgressStyle(0);
        this.activity.progressDialog.setCancelable(false);
        this.activity.progressDialog.show();
      break;
      default:
      break;
    }
    }
}
