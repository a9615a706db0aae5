/*
 * Closes the family honor screen by finishing it when the attached view is clicked.
 */
package com.galmeto.meshow.family;

import android.view.View;

final class FamilyHonorCloseListener
  implements View.OnClickListener
{
  final FamilyHonor honor;

  FamilyHonorCloseListener(FamilyHonor honor)
  {
    this.honor = honor;
  }

  public final void onClick(View view)
  {
    this.honor.finish();
  }
}
