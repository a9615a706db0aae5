/*
 * Handles a tap on a to-do row and picks the action from the node's getTotal() value. Each case
 * first requires a session token; without one it starts login unless the activity's popLayout is
 * showing. With a token, the cases open a nickname editor, show progress and enqueue a stats
 * request, open the app market, open the first-payment dialog, start the password screen, or show
 * a pending-task toast. They use the activity's shared fields throughout.
 */
package com.galmeto.meshow.task;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.app.Dialog;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.PageInfo;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.retrievepw.ForgotPassWordActivity;
import com.galmeto.meshow.util.FirstPaymentDialog;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.EditInputLayout;

final class TaskItemClickListener implements View.OnClickListener{
	final PageInfo taskNode;
	final int position;
	final TaskAdapter owner;
	
	TaskItemClickListener(TaskAdapter owner,PageInfo node, int position){
		this.owner = owner;
		this.taskNode = node;
		this.position = position;
	}
	

	@Override
	public final void onClick(View clickView) {

		
		// position is used only in this log line.
		Logger.info(TaskActivity.logTag, "node.gettaskid==" + taskNode.getTotal()
				+ ",position=" + position);
		switch (taskNode.getTotal()) {
		case 10000001:
			// With a token, task 10000001 does nothing.
			if (TextUtils.isEmpty(UserSession.getInstance().getSessionToken())) {
				if(!owner.activity.popLayout.isShowing()){
					MeshowUtil.startLoginActivity(owner.activity);
				}
			}

			break;
		case 10000002: // 修改昵称
			if (TextUtils.isEmpty(UserSession.getInstance().getSessionToken())) {
				if(!owner.activity.popLayout.isShowing()){
					MeshowUtil.startLoginActivity(owner.activity);
				}
			} else {
				// A new dialog is built only when none is showing, so repeated taps do not stack
				// editors. It is stored on the activity so a later result can close it.
				if (owner.activity.dialog == null
						|| !owner.activity.dialog.isShowing()) {
					owner.activity.dialog = new Dialog(owner.activity, R.style.Theme_KKDialog);
					owner.activity.dialog.setCanceledOnTouchOutside(true);
					View view = LayoutInflater.from(owner.activity).inflate(
						R.layout.kk_name_card_dialog, null);
					((TextView) view.findViewById(R.id.title))
							.setText(R.string.kk_edit_name);
					EditInputLayout oldInputLayout = (EditInputLayout) view
							.findViewById(R.id.name_card_old);
					EditText editText = (EditText) oldInputLayout
							.findViewById(R.id.edt_input);
					// Prefilled with the current nickname and fully selected on focus, so typing
					// replaces it. Input is capped at 10 characters.
					editText.setText(UserSession.getInstance()
							.getNickName());
					editText.setSelectAllOnFocus(true);
					editText.setHint(R.string.kk_edit_name_hint);
					editText.setSingleLine(true);
					editText.setLines(1);
					editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
					Button button = (Button) view
							.findViewById(R.id.positive_button);
					button.setText(R.string.kk_save);
					// NickNameSaveListener receives the edit field to read the new name from.
					button.setOnClickListener(new NickNameSaveListener(owner,
							editText));
					owner.activity.dialog.setContentView(view);
					owner.activity.dialog.show();
					editText.requestFocus();
				}
			}

			break;
		case 10000003:
			if (TextUtils.isEmpty(UserSession.getInstance().getSessionToken())) {
				if(!owner.activity.popLayout.isShowing()){
					MeshowUtil.startLoginActivity(owner.activity);
				}
			} else {
				// Shares the activity's progress dialog, which is created once and reused; the
				// activity's dismissProgress closes it.
				if (owner.activity.progressDialog == null) {
					owner.activity.progressDialog = new ProgressDialog(
							owner.activity);
				}
				owner.activity.progressDialog.setMessage(owner.activity
						.getString(R.string.kk_loading));
				owner.activity.progressDialog.show();
				ServerTask cmd = HttpManager.getInstance()
						.buildStatsRequest();
				if (cmd != null) {
					owner.activity.taskLoader.enqueue(cmd);
				}
			}
			break;

		case 10000006: // 打开应用市场
			if (TextUtils.isEmpty(UserSession.getInstance().getSessionToken())) {
				if(!owner.activity.popLayout.isShowing()){
					MeshowUtil.startLoginActivity(owner.activity);
				}
			} else {
				try {
					// Set before the market launch so that onStop turns it into 2 and onResume
					// follows up. It is reset to 0 in the catch below when startActivity throws
					// because no app handles the market link.
					owner.activity.returnState = 1;
					Intent it = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://details?id="
									+ owner.activity.getPackageName()));
					owner.activity.startActivity(it);

				} catch (Exception e) {
					owner.activity.returnState = 0;
					MeshowUtil.showToastRes(owner.activity.getApplicationContext(),
							R.string.task_shop_none);

				}
			}
			break;
		case 10000007:
			if (TextUtils.isEmpty(UserSession.getInstance().getSessionToken())) {
				if(!owner.activity.popLayout.isShowing()){
					MeshowUtil.startLoginActivity(owner.activity);
				}
			} else {
				// Opens in mode 0, whereas the activity's own automatic showing uses mode 1.
				new FirstPaymentDialog(owner.activity,
						0).show();
			}
			break;

		case 10000009:
			if (TextUtils.isEmpty(UserSession.getInstance().getSessionToken())) {
				if(!owner.activity.popLayout.isShowing()){
					MeshowUtil.startLoginActivity(owner.activity);
				}
			} else {
				// The extras give the password screen the SMS type and the simple class name of
				// the screen that started it.
				Intent intent = new Intent(owner.activity,
						ForgotPassWordActivity.class);
				intent.putExtra("phoneSmsType", 10001018);

				
				intent.putExtra("backclass", TaskActivity.class.getSimpleName());
				owner.activity.startActivity(intent);
				
			}
			break;

		default: // 等待任务完成
			if (TextUtils.isEmpty(UserSession.getInstance().getSessionToken())) {
				if(!owner.activity.popLayout.isShowing()){
					MeshowUtil.startLoginActivity(owner.activity);
				}
			} else {
				// A logged-in user tapping any other task gets only the wait toast.
				MeshowUtil.showToastRes(
                        owner.activity.getApplicationContext(), R.string.task_wait);
				}

			break;
		}

	}
}
