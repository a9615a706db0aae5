/*
 * Applies FamilyRankList's view states on the thread it was created on. Each state sets the
 * visibility of the list, the progress view and the hint text together. FamilyRankList posts
 * states 1 to 3 from sendState and posts 4 only after the adapter holds the new rows.
 */
package com.galmeto.meshow.main.rank;

import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.util.MeshowUtil;

/**
 * States of the family rank list: 1 loading, 2 a hint, 3 a failure whose tail reloads, 4 the
 * loaded rows. For 1 to 3, arg1 is a string resource id.
 */
final class RankLoadHandler extends Handler {
    final FamilyRankList owner;

    RankLoadHandler(FamilyRankList owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Messages that arrive while the activity is finishing change no views.
        if (owner.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 1:
                owner.familyListView.setVisibility(View.GONE);
                owner.loadingProgress.setVisibility(View.VISIBLE);
                // While loading, the hint also shows beside the progress view, carrying the
                // loading text.
                owner.hintText.setVisibility(View.VISIBLE);
                owner.hintText.setText(msg.arg1);
                break;
            case 2:
                owner.familyListView.setVisibility(View.GONE);
                owner.loadingProgress.setVisibility(View.GONE);
                owner.hintText.setVisibility(View.VISIBLE);
                owner.hintText.setText(msg.arg1);
                break;
            case 3: {
                owner.familyListView.setVisibility(View.GONE);
                owner.loadingProgress.setVisibility(View.GONE);
                owner.hintText.setVisibility(View.VISIBLE);
                // The failure text is the given message followed by the retry text, for example
                // the no-network message plus the retry text.
                SpannableString text = new SpannableString(owner.getString(msg.arg1)
                        + owner.getString(R.string.kk_please_retry));
                // The span runs from the offset that MeshowUtil.localeOffset returns for the full
                // length to the end. ReloadClickableSpan receives this handler.
                text.setSpan(new ReloadClickableSpan(this), MeshowUtil.localeOffset(text.length()),
                        text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                owner.hintText.setText(text);
                // LinkMovementMethod is what lets the TextView pass taps on to the clickable span.
                owner.hintText.setMovementMethod(LinkMovementMethod.getInstance());
                break;
            }
            case 4:
                owner.loadingProgress.setVisibility(View.GONE);
                owner.hintText.setVisibility(View.GONE);
                owner.familyListView.setVisibility(View.VISIBLE);
                // Scrolls back to the first row for the new data.
                owner.familyListView.setSelection(0);
                break;
        }
    }
}
