/*
 * Cancel listener for the not-enough-money alert that does nothing; that alert is built
 * non-cancelable.
 */
package com.galmeto.meshow.family;

import android.content.DialogInterface;

final class EmptyCancelListener
  implements DialogInterface.OnCancelListener
{
  final BuyMedalDialog owner;

  EmptyCancelListener(BuyMedalDialog owner)
  {
    this.owner = owner;
  }

  public final void onCancel(DialogInterface dialog)
  {
  }
}
