/*
 * Handles the medal dialog's next button by comparing the coin balance with the selected price. It
 * either shows the not-enough-money prompt or marks the purchase pending and sends a subscribe
 * request.
 */
package com.galmeto.meshow.family;

import android.view.View;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.HttpManager;

final class BuyMedalNextListener
  implements View.OnClickListener
{
  final BuyMedalDialog owner;

  BuyMedalNextListener(BuyMedalDialog owner)
  {
    this.owner = owner;
  }

  public final void onClick(View view)
  {
    long price = this.owner.priceAdapter.getSelectedPrice();
    if (UserSession.getInstance().getCoinBalance() < price) {
      BuyMedalDialog.showNotEnoughMoney(this.owner);
      this.owner.dialog.dismiss();
      return;
    }
    this.owner.callback.setMedalBuyPending(true);
    // The request carries the family id, the selected months and the family owner's id; the dialog
    // closes in both branches.
    HttpManager.getInstance().newSubscribeRequest(this.owner.familyId, this.owner.priceAdapter.getSelectedMonths(), this.owner.familyInfo.getOwnerId());
    this.owner.dialog.dismiss();
  }
}
