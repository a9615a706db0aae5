/*
 * Confirms deletion of the single item chosen in the long-press menu. It marks pending action 8,
 * closes the dialog, sends an async delete of the item's id for the current user through the
 * action object chosen by newsType, and removes the row from the adapter at once. When the removed
 * row is the first one, the next row is saved as pendingItem so that NewsHandler code 6 can pass
 * it to setActionText after a successful delete.
 */
package com.galmeto.meshow.news;

import android.view.View;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.callback.RequestListener;

/** Deletes the selected news item after confirmation. */
final class DeleteConfirmClickListener implements View.OnClickListener {
    /** Parent listener. */
    final DeleteOptionClickListener parent;

    /**
     * Instantiate listener.
     *
     * @param parentListener parent listener.
     */
    DeleteConfirmClickListener(final DeleteOptionClickListener parentListener) {
        parent = parentListener;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(final View view) {
        // Value 8 tells NewsHandler code 6 to call setActionText with pendingItem rather than with
        // null.
        parent.parent.news.pendingAction = 8;
        parent.parent.news.dialog.dismiss();

        switch (parent.parent.news.newsType) {
            case 2:
                // Read before removeItem, because after removal a different row sits at that
                // index. For example, deleting row 0 of [A, B, C] stores B. Any other position
                // leaves pendingItem unchanged.
                if (parent.position == 0) {
                    parent.parent.news.pendingItem =
                            parent.parent.news.primaryAdapter
                                    .getNewsItem(parent.position + 1);
                }
                parent.parent.news.primaryAction.deleteMessageAsync(parent.parent.news,
                        UserSession.getInstance().getUserId(), parent.item.getId());
                // Removes by the position stored in the parent listener when the menu opened, so
                // the list is expected to be unchanged since then.
                parent.parent.news.primaryAdapter.removeItem(parent.position);
                break;

            case 3:
                if (parent.position == 0) {
                    parent.parent.news.pendingItem =
                            parent.parent.news.primaryAdapter
                                    .getNewsItem(parent.position + 1);
                }
                // Same flow as type 2, but the delete goes through secondaryAction, with the host
                // passed as a RequestListener.
                parent.parent.news.secondaryAction
                        .deleteMessageAsync((RequestListener) parent.parent.news,
                                UserSession.getInstance().getUserId(), parent.item.getId());
                parent.parent.news.primaryAdapter.removeItem(parent.position);
                break;
            // Type 4 looks up the next row in, and removes the row from, secondaryAdapter instead
            // of primaryAdapter.
            case 4: {
                if (parent.position == 0) {
                    parent.parent.news.pendingItem =
                            parent.parent.news.secondaryAdapter
                                    .getNewsItem(parent.position + 1);
                }
                parent.parent.news.tertiaryAction
                        .deleteMessageAsync(parent.parent.news,
                                UserSession.getInstance().getUserId(), parent.item.getId());
                parent.parent.news.secondaryAdapter.removeItem(parent.position);
                break;
            }
            default:
                break;
        }
    }
}
