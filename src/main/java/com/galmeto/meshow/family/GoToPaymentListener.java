/*
 * Positive button of the not-enough-money alert, which starts the PaymentMethods activity from the
 * medal dialog's context; the alert itself closes through the usual AlertDialog button handling.
 */
package com.galmeto.meshow.family;

import android.content.DialogInterface;
import android.content.Intent;

import com.galmeto.meshow.fillmoney.PaymentMethods;

final class GoToPaymentListener
  implements DialogInterface.OnClickListener
{
  final BuyMedalDialog owner;

  GoToPaymentListener(BuyMedalDialog owner)
  {
    this.owner = owner;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    Intent intent = new Intent(this.owner.context, PaymentMethods.class);
    this.owner.context.startActivity(intent);
  }
}
