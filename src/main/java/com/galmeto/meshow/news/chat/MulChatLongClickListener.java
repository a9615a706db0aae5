/*
 * Long-press handler for chat text. If the pressed view is a TextView whose tag is a CharSequence,
 * it opens a copy popup for that text at the bottom of MulChat and hides the chat input's
 * keyboard. TextChatItem stores the parsed message text as that tag, so only such rows qualify.
 */
package com.galmeto.meshow.news.chat;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.CopyTextPopupContent;

final class MulChatLongClickListener implements View.OnLongClickListener {
    final MulChat owner;

    MulChatLongClickListener(MulChat owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View v) {
        boolean handled = false;

        final CopyTextPopupContent content = new CopyTextPopupContent(owner);
        // Views that are not TextViews, or that have no CharSequence tag, fall through and return
        // false.
        if (v instanceof TextView) {
            final TextView textView = (TextView) v;
            if (textView.getTag() != null && textView.getTag() instanceof CharSequence) {
                CharSequence copyText = (CharSequence) textView.getTag();
                content.setCopyText(copyText);
                content.setClickListener(new CopyMenuDismissListener(this));
                owner.popup.open(content);
                owner.popup.showAt(Gravity.BOTTOM);
                handled = true;
                View bottomView = owner.findViewById(R.id.bottom_view);
                if (bottomView != null) {
                    EditText editView = (EditText) bottomView.findViewById(R.id.chat_edit);
                    MeshowUtil.hideKeyboard(owner, editView);
                }
            }
        }
        // True consumes the long press; false lets the framework handle it as usual.
        return handled;
    }
}
