/*
 * Passes a click on the attached view to MyGroups' onBack, together with the clicked view.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

final class MyGroupsBackListener implements View.OnClickListener {
    final MyGroups groups;

    MyGroupsBackListener(MyGroups groups) {
        this.groups = groups;
    }

    @Override
    public final void onClick(View v) {
        groups.onBack(v);
    }
}
