/*
 * Closes the contact search screen when the attached view is clicked, by calling finish on the
 * held ContactFind.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

final class ContactFindCloseListener implements View.OnClickListener {
    final ContactFind contactFind;

    ContactFindCloseListener(ContactFind contactFind) {
        this.contactFind = contactFind;
    }

    @Override
    public final void onClick(View v) {
        contactFind.finish();
    }
}
