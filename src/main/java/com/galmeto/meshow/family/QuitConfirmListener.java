/*
 * Runs when the quit entry of the menu is chosen. It opens a FamilyDialog in warning mode 6 when
 * the user still has medal days left, has role 2 or has anchor flag 1, and in mode 0 otherwise,
 * then closes the menu. As on the other dialog paths, no new dialog is built while
 * activity.quitDialog is set.
 */
package com.galmeto.meshow.family;

import android.view.View;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.ContextMenu;

final class QuitConfirmListener implements View.OnClickListener {
	
	final FamilyInfoActivity activity;
	final ContextMenu dialog;
	QuitConfirmListener(FamilyInfoActivity a, ContextMenu d) {
		activity = a;
		dialog = d;
	}
		
	public final void onClick(View v) {
		// userMedal is null until a user card reply has been accepted, and then only role and
		// anchor flag decide. Example: role 1, anchor flag 0 and a medal with 0 days left give
		// mode 0.
		if (((activity.userMedal != null) && (MeshowUtil.toDays(activity.userMedal
				.getRemainingDuration()) > 0))
				|| UserSession.getInstance().getMemberRole() == 2 || UserSession
						.getInstance().getAnchorFlag() == 1) {
			if (null == activity.quitDialog) {
				// 还有有效期、角色为 2 或主播：退出前警告
				switch (DialogType.DIALOG_TYPE_QUIT_FAMILY_WARN) {
				// The switch is on a fixed constant, so only the mode 6 case runs.
				case DIALOG_TYPE_APPLY_MULTI_FAMILY: {
					activity.quitDialog = new FamilyDialog(
							activity,
							activity.familyId, 2);
					break;
				}
				case DIALOG_TYPE_APPLY_REPEAT_FAMILY: {
					activity.quitDialog = new FamilyDialog(
							activity,
							activity.familyId, 1);
					break;
				}
				case DIALOG_TYPE_JOINED_FAMILY: {
					activity.quitDialog = new FamilyDialog(
							activity,
							activity.familyId, 3);
					break;
				}
				case DIALOG_TYPE_QUIT_FAMILY: {
					activity.quitDialog = new FamilyDialog(
							activity,
							activity.familyId, 0);
					break;
				}
				case DIALOG_TYPE_QUIT_FAMILY_WARN: {
					activity.quitDialog = new FamilyDialog(
							activity,
							activity.familyId, 6);
					break;
				}
				default:
					break;
				}
				activity.quitDialog.show();
				activity.quitDialog
						.setOnDismissListener(new DialogDismissListener(
								activity));
			}
		} else {
			if (null == activity.quitDialog) {
				// 直接退出家族
				switch (DialogType.DIALOG_TYPE_QUIT_FAMILY) {
				// The switch is on a fixed constant, so only the mode 0 case runs.
				case DIALOG_TYPE_APPLY_MULTI_FAMILY: {
					activity.quitDialog = new FamilyDialog(
							activity,
							activity.familyId, 2);
					break;
				}
				case DIALOG_TYPE_APPLY_REPEAT_FAMILY: {
					activity.quitDialog = new FamilyDialog(
							activity,
							activity.familyId, 1);
					break;
				}
				case DIALOG_TYPE_JOINED_FAMILY: {
					activity.quitDialog = new FamilyDialog(
							activity,
							activity.familyId, 3);
					break;
				}
				case DIALOG_TYPE_QUIT_FAMILY: {
					activity.quitDialog = new FamilyDialog(
							activity,
							activity.familyId, 0);
					break;
				}
				case DIALOG_TYPE_QUIT_FAMILY_WARN: {
					activity.quitDialog = new FamilyDialog(
							activity,
							activity.familyId, 6);
					break;
				}
				default:
					break;
				}
				activity.quitDialog.show();
				activity.quitDialog
						.setOnDismissListener(new DialogDismissListener(
								activity));
			}
		}
		// The menu closes in every case, even when a dialog was already open and none was built.
		dialog.dismiss();
	}
}
