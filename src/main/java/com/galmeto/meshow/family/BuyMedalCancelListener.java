/*
 * Closes the medal purchase dialog without buying when the cancel button is clicked, by dismissing
 * the owner's dialog.
 */
package com.galmeto.meshow.family;

import android.view.View;

final class BuyMedalCancelListener
  implements View.OnClickListener
{
  final BuyMedalDialog owner;

  BuyMedalCancelListener(BuyMedalDialog owner)
  {
    this.owner = owner;
  }

  public final void onClick(View view)
  {
    this.owner.dialog.dismiss();
  }
}
