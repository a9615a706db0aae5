/*
 * Handles a long press on a row that has both an item tag and a position tag and whose item flag
 * is not 0. For news types 2 to 4 it builds a new NewsMenuPopup and shows it at the bottom through
 * the host's popper. The popup's clicks go to a DeleteOptionClickListener that keeps the row's
 * position and item. The method always returns false, so the long press is reported as not
 * consumed.
 */
package com.galmeto.meshow.news;

import android.view.Gravity;
import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.model.NewsItem;
import com.galmeto.meshow.room.poplayout.CardMorePopup;

/** Shows the delete menu on a long click on a news item. */
final class NewsItemLongClickListener implements View.OnLongClickListener {
    /** Enclosing class. */
    final NewsNotification news;

    /**
     * Creates the listener.
     *
     * @param activity host.
     */
    NewsItemLongClickListener(NewsNotification activity) {
        news = activity;
    }

    @Override
    public final boolean onLongClick(final View v) {
        if ((v.getTag(R.string.kk_news_idx_tag) != null)
                && v.getTag(R.string.kk_news_position_tag) != null) {
            NewsItem item = null;
            item = (NewsItem) v.getTag(R.string.kk_news_idx_tag);
            // The position tag is converted to a string and parsed, so a tag whose text is not a
            // number throws NumberFormatException.
            int position = Integer.parseInt((v.getTag(R.string.kk_news_position_tag).toString()));
            // Items whose flag is 0 get no menu.
            if (item != null && item.getFlag() != 0) {
                switch (news.newsType) {
                    case 2:
                    case 3:
                    case 4:
                        news.menuPopup = new NewsMenuPopup(news.getApplicationContext());
                        news.menuPopup
                                .setClickListener(new DeleteOptionClickListener(this, position,
                                        item));
                        // Skips opening the menu while the popper already shows a CardMorePopup;
                        // the new menu is still built and stored in menuPopup.
                        if (!(news.popper.isShowing() && news.popper.getContent() instanceof CardMorePopup)) {
                            news.popper.open(news.menuPopup);
                            news.popper.showAt(Gravity.BOTTOM);
                            news.menuPopup.show();
                        }
                        break;
                    default:
                }
            }
        }
        return false;
    }
}
