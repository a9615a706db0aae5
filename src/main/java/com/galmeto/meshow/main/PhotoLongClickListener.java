/*
 * Long-press handler for photos on an editable card that finds the pressed photo in the user's
 * photo list and offers a view-or-delete menu, handled by PhotoOperationListener.
 */
package com.galmeto.meshow.main;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ArrayAdapter;

import com.galmeto.meshow.R;
import com.galmeto.meshow.model.PhotoInfo;
import com.galmeto.meshow.util.Logger;

final class PhotoLongClickListener implements View.OnLongClickListener {
	final NameCard nameCard;

    PhotoLongClickListener(NameCard thiz) {
		nameCard = thiz;
	}

	@Override
	public final boolean onLongClick(View v) {
		// Outside edit mode, or for a view with no tag, no menu is shown.
		if (nameCard.editable && (v.getTag() != null)) {
			PhotoInfo photo = (PhotoInfo) v.getTag();
			int pos = nameCard.userInfo.getPhotoList().indexOf(photo);
			if (pos >= 0) {
				ContextThemeWrapper context = new ContextThemeWrapper(
						nameCard, android.R.style.Theme_Light);
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(R.string.kk_photo_operation);
				// Index 0 is view and index 1 is delete, matching the cases in
				// PhotoOperationListener.
				String[] ops = new String[2];
				ops[0] = nameCard.getString(R.string.kk_photo_operation_view);
				ops[1] = nameCard.getString(R.string.kk_photo_operation_delete);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
						android.R.layout.simple_list_item_1, ops);
				builder.setSingleChoiceItems(adapter, -1,
						new PhotoOperationListener(this, pos, photo));
				builder.create().show();
				// Returns false after showing the menu, and true in every other case, including a
				// photo missing from the list.
				return false;
			} else {
                Logger.error(nameCard.TAG, "can't find " + photo + " in photoList");
			}
		}
		return true;
	}
}
