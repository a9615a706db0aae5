/*
 * Handles the confirm button of the clear-all dialog. It marks the host's pending action as 7 and
 * closes the dialog. Then, depending on the host's newsType, it asks one of three action objects
 * to delete everything for the current user and empties the matching adapter right away. It
 * reaches the host through two parent links: DeleteOptionClickListener, then
 * NewsItemLongClickListener. NewsHandler code 6 later reads pendingAction 7 when the delete result
 * arrives.
 */
package com.galmeto.meshow.news;

import android.view.View;

import com.galmeto.meshow.UserSession;

/** Clears all news items after confirmation. */
final class DeleteAllConfirmClickListener implements View.OnClickListener {
    /** Parent listener. */
    final DeleteOptionClickListener parent;

    /**
     * Instantiate listener.
     *
     * @param parentListener Parent listener.
     */
    DeleteAllConfirmClickListener(final DeleteOptionClickListener parentListener) {
        parent = parentListener;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(final View v) {
        // Set before the async call so the handler of the delete result can tell a clear-all from
        // a single delete.
        parent.parent.news.pendingAction = 7;
        parent.parent.news.dialog.dismiss();
        switch (parent.parent.news.newsType) {
            case 2:
                parent.parent.news.primaryAction.deleteAccountAsync(parent.parent.news,
                        UserSession.getInstance().getUserId());
                // The list is cleared locally without waiting for the server result. Types 2 and 3
                // share primaryAdapter; type 4 uses secondaryAdapter.
                parent.parent.news.primaryAdapter.clear();
                parent.parent.news.primaryAdapter.notifyDataSetChanged();
                break;
            case 3:
                parent.parent.news.secondaryAction.deleteAccountAsync(parent.parent.news,
                        UserSession.getInstance().getUserId());
                parent.parent.news.primaryAdapter.clear();
                parent.parent.news.primaryAdapter.notifyDataSetChanged();
                break;
            case 4:
                parent.parent.news.tertiaryAction.deleteAccountAsync(parent.parent.news,
                        UserSession.getInstance().getUserId());
                parent.parent.news.secondaryAdapter.clear();
                parent.parent.news.secondaryAdapter.notifyDataSetChanged();
                break;
            // For any other news type nothing is deleted, although the dialog has already been
            // dismissed.
            default:
                break;
        }
    }
}
