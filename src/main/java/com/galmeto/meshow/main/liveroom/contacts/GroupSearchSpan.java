/*
 * A link span in the MyGroups activity that, after the base redraw, starts the GroupSearch screen
 * with MyGroups as the context.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.Intent;
import android.view.View;

final class GroupSearchSpan extends LinkSpan{
    final MyGroups groups;

    GroupSearchSpan(MyGroups groups) {
        this.groups = groups;
    }

    @Override
    public final void onClick(View widget) {
        // The base class's onClick asks the clicked view to redraw before the new screen is
        // started.
        super.onClick(widget);

        Intent groupSearchIntent = new Intent(groups,GroupSearch.class);
        groups.startActivity(groupSearchIntent);
    }
}
