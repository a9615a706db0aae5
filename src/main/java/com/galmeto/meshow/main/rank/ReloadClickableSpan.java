/*
 * Clickable text span that logs the tap and calls reload() on the owner of its RankLoadHandler, so
 * tapping the linked text triggers that reload.
 */
package com.galmeto.meshow.main.rank;

import android.text.style.ClickableSpan;
import android.view.View;

import com.galmeto.meshow.util.Logger;

final class ReloadClickableSpan extends ClickableSpan {
    final RankLoadHandler owner;

    ReloadClickableSpan(RankLoadHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View widget) {
        Logger.info(owner.owner.TAG, "txt onClick");

        owner.owner.reload();
    }
}
