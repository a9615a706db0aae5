/*
 * Handles the retry button of the login-failed dialog. It shows a progress dialog that a touch
 * outside cannot close, then asks for the room list again. The dialog is stored in
 * fragment.loginDialog so the fragment's login-result handling can dismiss it.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.DialogInterface;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.widget.LoadingDialog;

final class LoginRetryDialogListener implements DialogInterface.OnClickListener {

	final FlexibleLiveRoomFragment fragment;
	
	@Override
	public final void onClick(final DialogInterface arg0, final int arg1) {
		fragment.loginDialog = new LoadingDialog(fragment.getActivity());
		fragment.loginDialog.setMessage(fragment.getString(R.string.kk_logining));
		fragment.loginDialog.setCanceledOnTouchOutside(false);
		fragment.loginDialog.show();
		FlexibleLiveRoomFragment.requestRoomList();
	}
	
	LoginRetryDialogListener(final FlexibleLiveRoomFragment oFragment) {
		super();
		fragment = oFragment;
	}
}
