/*
 * Relays the medal dialog's dismiss event to whatever listener the owner holds at that moment, and
 * does nothing when none is set.
 */
package com.galmeto.meshow.family;

import android.content.DialogInterface;

final class BuyMedalDismissForwarder
  implements DialogInterface.OnDismissListener
{
  final BuyMedalDialog owner;

  BuyMedalDismissForwarder(BuyMedalDialog owner)
  {
    this.owner = owner;
  }

  public final void onDismiss(DialogInterface dialog)
  {
    if (this.owner.dismissListener != null)
      this.owner.dismissListener.onDismiss(dialog);
  }
}
