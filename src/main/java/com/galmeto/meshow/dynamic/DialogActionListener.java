/*
 * Runs the action fixed at construction when a confirm dialog's button is pressed, whichever
 * button it was. Codes 23 and 24 close the dialog and finish the compose screen. Code 25 shows a
 * blocking progress dialog and starts the photo upload. Codes 23 and 25 are the ones the back and
 * submit listeners pass to showConfirmDialog.
 */
package com.galmeto.meshow.dynamic;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.galmeto.meshow.R;

import java.io.File;

final class DialogActionListener implements DialogInterface.OnClickListener {
    DialogActionListener(UserDynamicNew outerOnClickListener, int i) {
        this.outerOnClickListener = outerOnClickListener;
        action = i;
    }

    final int action;
    final UserDynamicNew outerOnClickListener;
	@Override
	public final void onClick(DialogInterface dialog, int which) {
			switch (action) {
			// 返回
			case 23:
				dialog.dismiss();
					outerOnClickListener.finish();
				break;
				// 返回
				case 24:
					dialog.dismiss();
						outerOnClickListener.finish();
				break;
			// 提交
			case 25:
				dialog.dismiss();
				outerOnClickListener.progressDialog.setMessage(outerOnClickListener.getResources().getString(R.string.kk_dynamic_submiting));
				outerOnClickListener.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				// Not cancelable, so the spinner stays up until UserDynamicNewHandler dismisses it
				// on success or failure.
				outerOnClickListener.progressDialog.setCancelable(false);
				outerOnClickListener.progressDialog.show();
				outerOnClickListener.submitPhoto(new File(outerOnClickListener.photoPath));
				break;
		}

	}

}
