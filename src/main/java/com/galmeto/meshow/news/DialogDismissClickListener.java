package com.galmeto.meshow.news;

import android.view.View;

/** Dismiss dialog when cancel. */
final class DialogDismissClickListener implements View.OnClickListener {
    /** Host activity. */
    final NewsNotification news;

    /**
     * Instantiate.
     *
     * @param activity host.
     */
    DialogDismissClickListener(final NewsNotification activity) {
        news = activity;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(final View view) {
        // Closes whichever dialog news.dialog refers to now, since every menu click replaces that
        // field.
        news.dialog.dismiss();
    }
}
