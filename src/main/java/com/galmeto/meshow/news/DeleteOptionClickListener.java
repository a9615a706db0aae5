/*
 * Reacts to the buttons of the long-press menu for one news item and keeps that row's position and
 * item for the confirm step. Each click builds a new themed Dialog from the kk_family_window
 * layout and hands the inflated view to the host's initDialog. A delete or delete-all click closes
 * the popup, sets the confirm label and warning text, attaches a confirm listener that holds this
 * object as its parent, and shows the dialog. A cancel click only closes the popup.
 */
package com.galmeto.meshow.news;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.model.NewsItem;

/** Handles the options of the news item menu. */
final class DeleteOptionClickListener implements View.OnClickListener {
    /** Parent. */
    final NewsItemLongClickListener parent;
    /** Position int the list. */
    final int position;
    /** News item. */
    final NewsItem item;

    /**
     * Instantiate listener.
     *
     * @param parentListener parent long click listener.
     * @param ps the position.
     * @param i the item.
     */
    DeleteOptionClickListener(final NewsItemLongClickListener parentListener, final int ps, final NewsItem i) {
        parent = parentListener;
        position = ps;
        item = i;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(final View v) {
        parent.news.dialog = new Dialog(parent.news, R.style.Theme_KKDialog);
        parent.news.dialog.setCanceledOnTouchOutside(false);
        LayoutInflater inflate = LayoutInflater.from(parent.news);
        View dialogView = inflate.inflate(R.layout.kk_family_window, null);
        // Called with the new view before the branches below set text on the host's confirmButton
        // and warningText.
        parent.news.initDialog(dialogView);
        if (v.getId() == R.id.btn_delete) {
            parent.news.popper.dismiss();
            parent.news.confirmButton.setText(R.string.kk_photo_operation_delete);
            parent.news.warningText.setText(R.string.kk_news_delete_msgwarning);
            // The confirm listener receives this object so it can read position, item and, through
            // parent, the host.
            parent.news.confirmButton.setOnClickListener(new DeleteConfirmClickListener(this));
            parent.news.dialog.setContentView(dialogView);
            parent.news.dialog.show();
        } else if (v.getId() == R.id.btn_delete_allroom) {
            parent.news.popper.dismiss();
            parent.news.confirmButton.setText(R.string.kk_news_delete_clear);
            parent.news.warningText.setText(R.string.kk_news_delete_allmsg_warning);
            parent.news.confirmButton.setOnClickListener(new DeleteAllConfirmClickListener(this));
            parent.news.dialog.setContentView(dialogView);
            parent.news.dialog.show();
        } else if (v.getId() == R.id.btn_cancel) {
            // Cancel closes the menu popup; the dialog built above is not shown.
            parent.news.popper.dismiss();
        }
    }
}
