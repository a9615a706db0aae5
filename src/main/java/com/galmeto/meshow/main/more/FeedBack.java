/*
 * Sends feedback text typed into inputEdit to the server and waits for the answer through
 * MessageDispatcher. The submit button starts disabled and is handed to FeedBackTextWatcher. The
 * activity registers with MessageDispatcher in onCreate and unregisters with the same key in
 * onDestroy. Between those calls, send builds the request, and onResult closes the progress dialog
 * and either finishes or shows the error.
 */
package com.galmeto.meshow.main.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.widget.LoadingDialog;

/**
 * Sends the user's feedback text (10007001).
 */
public class FeedBack extends Activity implements ResultListener {
	EditText inputEdit;

	private LoadingDialog loadingDialog;

	private String listenerKey;

	/**
	 * The text is trimmed before the empty check, so a field holding only spaces sends nothing.
	 */
	final void send() {
		String text = inputEdit.getText().toString().trim();
		if (text.length() == 0) {
			return;
		}
		// The progress dialog is shown only when the request builder returns non-null; on a null
		// return the screen stays as it was, with no dialog.
		if (HttpManager.getInstance().buildTopicRequest(text) != null) {
			loadingDialog = MeshowUtil.showProgressDialog(this, getString(R.string.kk_feedback_sending), false);
		}
	}

	@Override
	public final void onResult(MessageEvent event) {
		// Events of any other type are ignored, so the dialog stays up until a result of this type
		// arrives.
		if (event.getType() != 10007001) {
			return;
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// Code 0 is success: a toast is shown and the screen closes. Any other code is looked up
		// in ErrorMessages, and the screen stays open with the text kept for another send.
		if (event.getResultCode() == 0) {
			MeshowUtil.showToastRes(this, R.string.kk_feedback_success);
			finish();
		} else {
			MeshowUtil.showToastRes(this, ErrorMessages.getErrorMessage(event.getResultCode()));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_feedback);
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.more_setting_feedback);
		findViewById(R.id.left_bt).setOnClickListener(new BackClickListener(this));
		TextView submit = (TextView) findViewById(R.id.right_bt);
		submit.setText(R.string.kk_send);
		submit.setEnabled(false);
		submit.setOnClickListener(new FeedBackSendClickListener(this));
		inputEdit = (EditText) findViewById(R.id.input_edit);
		inputEdit.addTextChangedListener(new FeedBackTextWatcher(this, submit));
		// The returned key is what onDestroy passes to unregister, so it must be kept for the
		// activity's whole life.
		listenerKey = MessageDispatcher.getInstance().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageDispatcher.getInstance().unregister(listenerKey);
	}
}
