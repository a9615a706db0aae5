/*
 * Turns message codes 3 to 7 into view states on MatchInfoActivity, choosing which of the
 * progress, list, error and message views show and filling them from activity fields or msg.arg1.
 * It clears the refreshing flag shared with the refresh listeners once the list is shown. Its
 * error state can attach a RetryClickableSpan that calls back into the activity.
 */
package com.galmeto.meshow.match;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RelativeLayout;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;

final class UpdateHandler extends Handler {
    final MatchInfoActivity activity;

    UpdateHandler(MatchInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        int what = msg.what;
        switch (what) {
            case 3:
                // show the error text
                this.activity.progressView.setVisibility(View.INVISIBLE);
                this.activity.listView.setVisibility(View.GONE);
                this.activity.errorView.setVisibility(View.VISIBLE);
                this.activity.messageView.setVisibility(View.VISIBLE);
                // arg1 is read as a string resource id, so senders must pass an R.string id, not a
                // raw number.
                this.activity.messageView.setText(msg.arg1);
                break;
            case 4:
                // match info loaded
                this.activity.errorView.setVisibility(View.VISIBLE);
                this.activity.messageView.setVisibility(View.VISIBLE);
                this.activity.progressView.setVisibility(View.VISIBLE);
                String title = this.activity.matchInfo.getTitle();
                if (title == null) {
                    // A missing title or content appears as the literal text "null" rather than as
                    // a blank.
                    title = "null";
                }
                this.activity.titleView.setText(title);
                String description = this.activity.matchInfo.getContent();
                if (description == null) {
                    description = "null";
                }
                // Content is parsed as HTML, so tags in it render as formatting instead of
                // appearing as text.
                this.activity.contentView.setText(Html.fromHtml(description));
                if (!TextUtils.isEmpty(this.activity.matchInfo.getImageUrl())) {
                    this.activity.imageLoader.loadImage(this.activity.matchInfo.getImageUrl(),
                            this.activity.posterView);
                }
                // The cast requires the poster's parent to be a RelativeLayout; the size comes
                // from the activity's posterWidth and posterHeight.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.activity.posterView
                        .getLayoutParams();
                params.height = this.activity.posterHeight;
                params.width = this.activity.posterWidth;
                this.activity.posterView.setLayoutParams(params);
                break;
            case 5:
                // error text with a clickable retry part at its end
                this.activity.progressView.setVisibility(View.INVISIBLE);
                this.activity.listView.setVisibility(View.GONE);
                // Unlike case 3, the error view is hidden here, so only the message with its retry
                // link shows.
                this.activity.errorView.setVisibility(View.GONE);
                this.activity.messageView.setVisibility(View.VISIBLE);
                String retry = this.activity.getString(R.string.kk_please_retry);
                // Example: if arg1 names "Load failed.", the shown text is that string followed
                // directly by the retry string.
                String message = this.activity.getString(msg.arg1) + retry;
                SpannableString temp = new SpannableString(message);
                int length = temp.length();
                Logger.info(this.activity.tag, "length=" + length);
                ClickableSpan span = new RetryClickableSpan(this);
                // Only the range from MeshowUtil.localeOffset(length) to the end is tappable.
                temp.setSpan(span, MeshowUtil.localeOffset(temp.length()), temp.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.activity.messageView.setText(temp);
                // LinkMovementMethod is what lets the TextView deliver taps to the ClickableSpan.
                this.activity.messageView.setMovementMethod(LinkMovementMethod.getInstance());
                break;
            case 6:
                // During a manual refresh, this error is suppressed and the current list stays on
                // screen.
                if (!this.activity.refreshing) {
                    this.activity.listView.setVisibility(View.GONE);
                    this.activity.errorView.setVisibility(View.VISIBLE);
                    this.activity.messageView.setVisibility(View.VISIBLE);
                    this.activity.messageView.setText(msg.arg1);
                }
                break;
            case 7:
                // show the refreshed rank list
                this.activity.errorView.setVisibility(View.GONE);
                this.activity.messageView.setVisibility(View.GONE);
                this.activity.progressView.setVisibility(View.VISIBLE);
                this.activity.listView.setVisibility(View.VISIBLE);
                this.activity.listView.setLayoutParams(this.activity.listLayoutParams);
                // selectedIndex, set by FamilyCallbackListener, is used here as a pixel y offset.
                this.activity.scrollView.smoothScrollTo(0, this.activity.selectedIndex);
                // Cleared last: this stops the icon spin at the next animation end and lets
                // RefreshClickListener start another refresh.
                this.activity.refreshing = false;
                break;
            default:
                break;
        }
    }

}
