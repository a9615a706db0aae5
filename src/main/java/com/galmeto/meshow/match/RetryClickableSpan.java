/*
 * Tappable retry span built by UpdateHandler. If match data has not loaded, it requests match
 * info; if only the rank is missing, it requests rank info; otherwise it does nothing.
 */
package com.galmeto.meshow.match;

import android.text.style.ClickableSpan;
import android.view.View;

final class RetryClickableSpan extends ClickableSpan {
    final UpdateHandler handler;

    RetryClickableSpan(UpdateHandler updateHandler) {
        this.handler = updateHandler;
    }

    @Override
    public final void onClick(View widget) {
        if (this.handler.activity.dataLoaded) {
            if (!this.handler.activity.rankLoaded) {
                this.handler.activity.requestRankInfo();
            }
        } else {
            this.handler.activity.requestMatchInfo();
        }
    }
}
