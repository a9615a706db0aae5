/*
 * Calls the family info activity's loadMyRoom when the attached view is clicked.
 */
package com.galmeto.meshow.family;

import android.view.View;

final class FamilyInfoClickListener
  implements View.OnClickListener
{
  final FamilyInfoActivity activity;

  FamilyInfoClickListener(FamilyInfoActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    this.activity.loadMyRoom();
  }
}
