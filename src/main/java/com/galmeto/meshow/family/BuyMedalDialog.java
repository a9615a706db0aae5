/*
 * Shows the family medal purchase dialog. show2 inflates the layout and fills a grid of month
 * options from the family's medal prices. It also wires the cancel, next and dismiss listeners,
 * which reach back into this object's package-visible fields. The next listener either sends a
 * purchase request or calls showNotEnoughMoney, which offers a first-payment dialog or an alert
 * leading to the payment screen. A caller's dismiss listener is looked up only when the dialog
 * closes.
 */
package com.galmeto.meshow.family;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.FamilyDetail;
import com.galmeto.meshow.util.FirstPaymentDialog;

public final class BuyMedalDialog
{
  /**
   * Created anew by each show2 call and dismissed by the listeners, so it is null until show2
   * runs.
   */
  Dialog dialog;
  Button nextButton;
  Context context;
  FamilyInfoAdapter callback;
  int familyId;
  FamilyDetail familyInfo;
  /**
   * Caller's listener, read only at dismissal time by the forwarder, so it may be set before or
   * after show2.
   */
  DialogInterface.OnDismissListener dismissListener;
  private GridView medalGrid;
  private TextView priceView;
  private TextView medalIconView;
  private Button cancelButton;
  /**
   * Holds the current month selection that the next button reads.
   */
  MedalPriceAdapter priceAdapter;
  private DialogInterface.OnDismissListener innerDismissListener = new BuyMedalDismissForwarder(this);

  public BuyMedalDialog(Context context, FamilyInfoAdapter callback, int familyId, FamilyDetail familyInfo)
  {
    this.context = context;
    this.callback = callback;
    this.familyId = familyId;
    this.familyInfo = familyInfo;
  }

  /**
   * Called when the coin balance is below the selected price. A first payment flag of 0 shows the
   * first-payment dialog and skips the alert. Any other value shows a non-cancelable alert whose
   * positive button opens the payment screen.
   */
  static void showNotEnoughMoney(BuyMedalDialog owner)
  {
    int i = 0;
    if (UserSession.getInstance().getFirstPaymentFlag() == 0) {
      new FirstPaymentDialog(owner.context, UserSession.getInstance().getRoomId()).show();
      i = 1;
    }
    if (i == 0)
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
      builder.setTitle(owner.context.getString(R.string.app_name)).setMessage(owner.context.getString(R.string.kk_not_enough_money)).setPositiveButton(R.string.kk_give_money, new GoToPaymentListener(owner)).setNegativeButton(R.string.kk_cancel, null);
      builder.setCancelable(false);
      builder.setOnCancelListener(new EmptyCancelListener(owner));
      builder.create().show();
    }
  }

  public final void show2()
  {
    this.dialog = new Dialog(this.context, R.style.Theme_KKDialog);
    View view = LayoutInflater.from(this.context).inflate(R.layout.kk_family_buy_medal, null);
    this.medalIconView = ((TextView)view.findViewById(R.id.my_medal_icon));
    this.medalGrid = ((GridView)view.findViewById(R.id.gridview));
    this.priceView = ((TextView)view.findViewById(R.id.price));
    this.nextButton = ((Button)view.findViewById(R.id.next_btn));
    this.cancelButton = ((Button)view.findViewById(R.id.cancel_btn));
    this.medalGrid.setVisibility(View.VISIBLE);
    // The adapter's constructor writes the first option's price, or 0 when there are none, into
    // priceView, so priceView must already be found here.
    this.priceAdapter = new MedalPriceAdapter(this, this.familyInfo.getMedalPrices(), this.priceView);
    if (!TextUtils.isEmpty(this.familyInfo.getMyMedalIcon()))
      this.medalIconView.setText(this.familyInfo.getMyMedalIcon());
    this.medalGrid.setAdapter(this.priceAdapter);
    this.cancelButton.setOnClickListener(new BuyMedalCancelListener(this));
    this.nextButton.setOnClickListener(new BuyMedalNextListener(this));
    this.dialog.setOnDismissListener(this.innerDismissListener);
    this.dialog.setContentView(view);
    this.dialog.show();
  }

  public final void setOnDismissListener(DialogInterface.OnDismissListener listener)
  {
    this.dismissListener = listener;
  }
}
