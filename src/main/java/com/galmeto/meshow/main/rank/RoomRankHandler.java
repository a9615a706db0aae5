/*
 * Handler that drives RoomRankList's list, spinner and hint text by message code: 1 shows the
 * loading state, 2 an error without spinner, 3 an error with a tappable retry tail, and 4 asks the
 * owner to add its data. For codes 1 to 3, arg1 carries the string resource id of the text to
 * show.
 */
package com.galmeto.meshow.main.rank;

import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;

final class RoomRankHandler extends Handler {
    final RoomRankList owner;

    RoomRankHandler(RoomRankList owner) {
        this.owner = owner;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1:
            {
                owner.rankListView.setVisibility(View.GONE);
                owner.loadingProgress.setVisibility(View.VISIBLE);
                owner.hintText.setVisibility(View.VISIBLE);
                owner.hintText.setText(msg.arg1);
                break;
            }
            case 2:
            {
                owner.loadingProgress.setVisibility(View.GONE);
                owner.rankListView.setVisibility(View.GONE);
                owner.hintText.setVisibility(View.VISIBLE);

                owner.hintText.setText(msg.arg1);
                break;
            }
            case 3:
            {
                owner.rankListView.setVisibility(View.GONE);
                owner.loadingProgress.setVisibility(View.GONE);
                owner.hintText.setVisibility(View.VISIBLE);

                // The retry text is appended to the arg1 message, and the span covers it from
                // MeshowUtil.localeOffset of the total length to the end.
                String retryStr = owner.getString(R.string.kk_please_retry);
                String showRetryStr = owner.getString(msg.arg1);
                showRetryStr += retryStr;

                SpannableString styledText = new SpannableString(showRetryStr);

                int len = styledText.length();

                Logger.info(owner.TAG, "length=" + len);
                styledText.setSpan(new RetryClickableSpan(this), MeshowUtil.localeOffset(styledText.length()), styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                owner.hintText.setText(styledText);
                // 必须调用这个方法setMovementMethod， 点击事件才会生效。
                owner.hintText.setMovementMethod(LinkMovementMethod.getInstance());
                break;
            }
            case 4:
            {
                owner.AddData();
                break;
            }
            default:
                // Unknown codes are only logged and leave the views unchanged.
                Logger.error(owner.TAG, "undefine msg type");
        }

    }
}
