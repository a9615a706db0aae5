/*
 * Span that styles text as a link while its own click does nothing, leaving clicks to the view's
 * listener.
 */
package com.galmeto.meshow.news.chat;

import android.text.style.ClickableSpan;
import android.view.View;

final class NoopClickSpan extends ClickableSpan {
    final TextChatItem owner;

    NoopClickSpan(TextChatItem owner) {
        this.owner = owner;
    }

    @Override public final void onClick(View widget) {

    }
}
