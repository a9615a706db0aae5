/*
 * Handles the confirm button of the stock warning dialog. It first checks for a recipient with a
 * positive id and for a gift selected in GiftScroller, showing a toast and leaving the dialog open
 * when either is missing. When the selected gift is a StockGift, it dismisses the chat popup
 * through sendListener, sends the gift, and then closes the dialog.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.DialogInterface;

import com.galmeto.meshow.R;
import com.galmeto.meshow.room.gift.Gift;
import com.galmeto.meshow.room.gift.StockGift;
import com.galmeto.meshow.util.MeshowUtil;

final class GiftSendClickListener implements DialogInterface.OnClickListener {
   final StockGift gift;
   final GiftPopup owner;

   GiftSendClickListener(GiftPopup owner, StockGift gift) {
      this.owner = owner;
      this.gift = gift;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      if(this.owner.chatUser.userId <= 0L) {
         MeshowUtil.showToastRes(this.owner.context, R.string.kk_send_to_who);
      } else {
         Gift selectedGift;
         if((selectedGift = GiftScroller.getSelectedGift()) == null) {
            MeshowUtil.showToastRes(this.owner.context, R.string.kk_select_a_gift);
         } else {
            if(selectedGift instanceof StockGift) {
               if(this.owner.sendListener != null) {
                  this.owner.sendListener.onDismissed();
               }

               if(this.owner.giftSelectListener != null && this.owner.chatUser != null) {
                  // The gift sent is GiftScroller's current selection, but the quantity is the
                  // warned gift's stock cast to int; for example, a stock of 12 sends 12.
                  this.owner.giftSelectListener.send(selectedGift, this.owner.chatUser, (int)this.gift.getStock());
               }
            }

            // Reached for any selected gift, so a selection that is not a StockGift closes the
            // dialog without sending.
            this.owner.stockDialog.dismiss();
         }
      }

   }
}
