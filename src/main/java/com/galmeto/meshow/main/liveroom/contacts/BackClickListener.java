/*
 * Forwards a click on the attached view to the contacts screen's onBack, and does nothing else.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final Contacts contacts;
    BackClickListener(Contacts contacts) {
        this.contacts=contacts;
    }

    @Override
    public final void onClick(View v) {
        contacts.onBack();
    }
}
