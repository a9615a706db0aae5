/*
 * Shows a copy popup at the bottom of the screen for a long-pressed TextView, using the String in
 * the view's tag as the text to copy. The popup content is created once, kept in the host and
 * reused, and its click listener closes the popper.
 */
package com.galmeto.meshow.news;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.widget.CopyTextPopupContent;

/** Opens the copy popup on a long click on a text view. */
final class NewsTextLongClickListener implements View.OnLongClickListener {
    /** Host activity. */
    final NewsNotification news;

    /**
     * Creates the listener.
     *
     * @param activity host.
     */
    NewsTextLongClickListener(NewsNotification activity) {
        news = activity;
    }

    @Override
    public final boolean onLongClick(final View v) {
        boolean handled = false;
        // Created on the first long press and then reused for later ones.
        if (null == news.copyTextPopup) {
            news.copyTextPopup = new CopyTextPopupContent(news);
        }
        if (v instanceof TextView) {
            // The tag must be a String or null; any other tag type throws ClassCastException.
            news.copyTextPopup.setCopyText((String) v.getTag());
            news.copyTextPopup.setClickListener(new PopupDismissClickListener(this));
            news.popper.open(news.copyTextPopup);
            news.popper.showAt(Gravity.BOTTOM);
            handled = true;
        }
        // True only for TextViews, so a long press on any other view is left unhandled.
        return handled;
    }
}
