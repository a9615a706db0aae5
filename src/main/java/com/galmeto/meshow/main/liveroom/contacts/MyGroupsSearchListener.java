/*
 * Passes a click on the attached view to MyGroups' onSearchGroupClick, together with the clicked
 * view.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

final class MyGroupsSearchListener implements View.OnClickListener {
    final MyGroups groups;

    MyGroupsSearchListener(MyGroups groups) {
        this.groups = groups;
    }

    @Override
    public final void onClick(View v) {
        groups.onSearchGroupClick(v);
    }
}
