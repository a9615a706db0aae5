/*
 * Handles taps on FamilyInfoActivity's join button. The outcome depends on the network, guest
 * status and the membership fields cached in UserSession. It either opens the login screen, opens
 * a FamilyDialog whose mode number matches the situation, or sends a join request and disables the
 * button until onResult re-enables it. A FamilyDialog is built only while activity.quitDialog is
 * null, and DialogDismissListener clears that field when the dialog closes.
 */
package com.galmeto.meshow.family;

import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;

final class JoinClickListener implements View.OnClickListener {

	final FamilyInfoActivity activity;

	JoinClickListener(FamilyInfoActivity a) {
		activity = a;
	}

	public final void onClick(View v) {
		// Network type 0 is treated as offline, and nothing is sent.
		if (MeshowUtil.getNetworkType(activity) == 0) {
			MeshowUtil.showToastRes(activity, R.string.kk_get_family_my_failed);
			return;
		}
		if (UserSession.getInstance().isGuest()) {
			// Login is not started while activity.rootLayout reports that it is showing.
			if (!activity.rootLayout.isShowing()) {
				MeshowUtil.startLoginActivity(activity);
			}
			return;
		}
		activity.handler.obtainMessage(7);
		// Branch order: first the session's own family, then a pending application elsewhere
		// (state 1), then an accepted membership elsewhere (state 3), and otherwise a new
		// application, but only for states -1 and 0. State 2 does nothing in any branch. Example:
		// session family 4 with state 1, viewing family 9, opens the mode 2 dialog.
		if (UserSession.getInstance().getFamilyId() == activity.familyId) {
			// Accepted members with a role other than 2 get the quit dialog. Role 2 members fall
			// through and nothing happens.
			if (UserSession.getInstance().getMemberState() == 3 && UserSession
							.getInstance().getMemberRole() != 2) {
				// 已是成员，退出
				if (null == activity.quitDialog) {
					// The switch is on a fixed constant, so only the mode 0 case runs.
					switch (DialogType.DIALOG_TYPE_QUIT_FAMILY) {
					case DIALOG_TYPE_APPLY_MULTI_FAMILY: {
						activity.quitDialog = new FamilyDialog(
								activity, activity.familyId, 2);
						break;
					}
					case DIALOG_TYPE_APPLY_REPEAT_FAMILY: {
						activity.quitDialog = new FamilyDialog(
								activity, activity.familyId, 1);
						break;
					}
					case DIALOG_TYPE_JOINED_FAMILY: {
						activity.quitDialog = new FamilyDialog(
								activity, activity.familyId, 3);
						break;
					}
					case DIALOG_TYPE_QUIT_FAMILY: {
						activity.quitDialog = new FamilyDialog(
								activity, activity.familyId, 0);
						break;
					}
					case DIALOG_TYPE_QUIT_FAMILY_WARN: {
						activity.quitDialog = new FamilyDialog(
								activity, activity.familyId, 6);
						break;
					}
					default:
						break;
					}
					// The dismiss listener is attached right after show. It nulls quitDialog so a
					// later tap can open a dialog again.
					activity.quitDialog.show();
					activity.quitDialog
							.setOnDismissListener(new DialogDismissListener(
									activity));
				}
			} else if (UserSession.getInstance().getMemberState() == 1) {
			    // An application to this family is already pending. The switch below is on a fixed
			    // constant and always builds the mode 1 dialog.
			    if (null == activity.quitDialog)
		        {
		            // 已请求
		            switch(DialogType.DIALOG_TYPE_APPLY_REPEAT_FAMILY){

		                case DIALOG_TYPE_APPLY_MULTI_FAMILY:{
		                	activity.quitDialog = new FamilyDialog(activity, activity.familyId, 2);
		                    break;
		                }
		                case DIALOG_TYPE_APPLY_REPEAT_FAMILY:{
		                	activity.quitDialog = new FamilyDialog(activity, activity.familyId, 1);
		                    break;
		                }
		                case DIALOG_TYPE_JOINED_FAMILY:{
		                	activity.quitDialog = new FamilyDialog(activity, activity.familyId, 3);
		                    break;
		                }
		                case DIALOG_TYPE_QUIT_FAMILY:
		                {
		                	activity.quitDialog = new FamilyDialog(activity, activity.familyId, 0);
		                    break;
		                }
		                case DIALOG_TYPE_QUIT_FAMILY_WARN:
		                {
		                	activity.quitDialog = new FamilyDialog(activity, activity.familyId, 6);
		                    break;
		                }
		            }
		            activity.quitDialog.show();
		            activity.quitDialog.setOnDismissListener( new DialogDismissListener(activity));
		        }
			}
		} else if (UserSession.getInstance().getMemberState() == 1) {
			// The switch below is on a fixed constant and always builds the mode 2 dialog.
			if (null == activity.quitDialog) {
				// 正在申请其他家族
				switch (DialogType.DIALOG_TYPE_APPLY_MULTI_FAMILY) {

				case DIALOG_TYPE_APPLY_MULTI_FAMILY: {
					activity.quitDialog = new FamilyDialog(activity,
							activity.familyId, 2);
					break;
				}
				case DIALOG_TYPE_APPLY_REPEAT_FAMILY: {
					activity.quitDialog = new FamilyDialog(activity,
							activity.familyId, 1);
					break;
				}
				case DIALOG_TYPE_JOINED_FAMILY: {
					activity.quitDialog = new FamilyDialog(activity,
							activity.familyId, 3);
					break;
				}
				case DIALOG_TYPE_QUIT_FAMILY: {
					activity.quitDialog = new FamilyDialog(activity,
							activity.familyId, 0);
					break;
				}
				case DIALOG_TYPE_QUIT_FAMILY_WARN: {
					activity.quitDialog = new FamilyDialog(activity,
							activity.familyId, 6);
					break;
				}
				}
				activity.quitDialog.show();
				activity.quitDialog
						.setOnDismissListener(new DialogDismissListener(
								activity));
			}
		} else if (UserSession.getInstance().getMemberState() == 3) {
			// The switch below is on a fixed constant and always builds the mode 3 dialog.
			if (null == activity.quitDialog) {
				// 已有家族
				switch (DialogType.DIALOG_TYPE_JOINED_FAMILY) {

				case DIALOG_TYPE_APPLY_MULTI_FAMILY: {
					activity.quitDialog = new FamilyDialog(activity,
							activity.familyId, 2);
					break;
				}
				case DIALOG_TYPE_APPLY_REPEAT_FAMILY: {
					activity.quitDialog = new FamilyDialog(activity,
							activity.familyId, 1);
					break;
				}
				case DIALOG_TYPE_JOINED_FAMILY: {
					activity.quitDialog = new FamilyDialog(activity,
							activity.familyId, 3);
					break;
				}
				case DIALOG_TYPE_QUIT_FAMILY: {
					activity.quitDialog = new FamilyDialog(activity,
							activity.familyId, 0);
					break;
				}
				case DIALOG_TYPE_QUIT_FAMILY_WARN: {
					activity.quitDialog = new FamilyDialog(activity,
							activity.familyId, 6);
					break;
				}
				}
				activity.quitDialog.show();
				activity.quitDialog
						.setOnDismissListener(new DialogDismissListener(
								activity));
			}
		} else {
			// Only unknown (-1) or not-applied (0) users send an application. The request for
			// familyId is queued on the activity's roomLoader.
			if (UserSession.getInstance().getMemberState() == -1
					|| UserSession.getInstance().getMemberState() == 0) {
				// 申请加入
				if (MeshowUtil.getNetworkType(activity) != 0) {
					Logger.verbose(activity.logTag, "apply join family");
					ServerTask request = HttpManager.getInstance()
							.buildCancelRequest(activity.familyId);
					if (request != null) {
						activity.roomLoader.enqueue(request);
					}
					// 按钮不可点
					activity.rightButton.setEnabled(false);
				}
			}
		}
	}
}
