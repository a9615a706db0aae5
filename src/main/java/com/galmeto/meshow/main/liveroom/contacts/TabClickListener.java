/*
 * Switches the contacts screen's ViewPager to the tab index fixed at construction whenever the
 * attached tab view is clicked.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    final int index;
    final Contacts contacts;

    TabClickListener(Contacts contacts, int index) {
        this.contacts = contacts;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        contacts.viewPager.setCurrentItem(index);
    }
}
