/*
 * Finishes the given NameCard when the dialog this listener is attached to is cancelled, so
 * cancelling that dialog also closes the screen.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;

final class NameCardCancelListener implements DialogInterface.OnCancelListener {

    final NameCard card;

    NameCardCancelListener(NameCard card) {
        super();
        this.card = card;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        card.finish();
    }
}
