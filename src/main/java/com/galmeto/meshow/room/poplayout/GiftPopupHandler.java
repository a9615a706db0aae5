/*
 * Runs GiftPopup's deferred UI work on the handler's looper, choosing the action by msg.what: 1
 * rebuilds the tabs, 2 reloads the gifts of category 256, 3 scrolls the selected tab toward the
 * centre, and 4 shows a stock warning dialog. It reads and writes the owner's package-private
 * fields directly. Cases 1 to 3 use rootView without a null check, so they rely on getView having
 * run first.
 */
package com.galmeto.meshow.room.poplayout;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.galmeto.meshow.R;
import com.galmeto.meshow.room.gift.GiftCategory;
import com.galmeto.meshow.room.gift.GiftManager;
import com.galmeto.meshow.room.gift.StockGift;
import com.galmeto.meshow.widget.DialogBuilder;

final class GiftPopupHandler extends Handler {
   final GiftPopup owner;

   GiftPopupHandler(GiftPopup owner) {
      this.owner = owner;
   }

   @Override
   public final void handleMessage(Message msg) {
      switch(msg.what) {
         case 1:
            // The rebuild happens only if child 0 is the LinearLayout that getView added; initTabs
            // then repopulates it from the current categories.
            this.owner.rootView.findViewById(R.id.loading_progress).setVisibility(View.GONE);
            HorizontalScrollView tabScroll;
            if((tabScroll = (HorizontalScrollView)this.owner.rootView.findViewById(R.id.tab_layout)).getChildAt(0) instanceof LinearLayout) {
               LinearLayout tabLayout;
               tabLayout = (LinearLayout)tabScroll.getChildAt(0);
               tabLayout.removeAllViews();
               this.owner.initTabs(tabScroll, tabLayout);
               return;
            }
            break;
         case 2:
            this.owner.rootView.findViewById(R.id.loading_progress).setVisibility(View.GONE);
            GiftCategory category;
            // Gifts are reloaded only while the selected tab is category 256; any other tab just
            // has its progress view hidden.
            if((category = GiftManager.getInstance().getCategory(GiftPopup.tabIndex)) != null && category.getCategoryId() == 256) {
               this.owner.giftScroller.loadGifts(category.getGifts(), true, this.owner.roomId, true);
               return;
            }
            break;
         case 3:
            // Scroll the selected tab towards the center
            HorizontalScrollView scrollView;
            if((scrollView = (HorizontalScrollView)this.owner.rootView.findViewById(R.id.tab_layout)).getChildAt(0) instanceof LinearLayout) {
               View selectedTab;
               // tabIndex is used as a child index of the tab row here.
               if((selectedTab = ((LinearLayout)scrollView.getChildAt(0)).getChildAt(GiftPopup.tabIndex)) != null) {
                  int[] location = new int[2];
                  selectedTab.getLocationOnScreen(location);
                  // The scroll delta is the tab's screen x minus tabCenterOffset; for example, a
                  // tab at x 800 with offset 454 scrolls by 346, and a negative delta scrolls the
                  // other way.
                  scrollView.smoothScrollBy(location[0] - GiftPopup.tabCenterOffset, 0);
                  return;
               }
            }
            break;
         case 4:
            StockGift stockGift;
            // At most one warning dialog at a time: warnings that arrive while one is showing are
            // dropped.
            if((stockGift = (StockGift)msg.obj) != null && (this.owner.stockDialog == null || !this.owner.stockDialog.isShowing())) {
               this.owner.stockDialog = new DialogBuilder(this.owner.context);
               this.owner.stockDialog.disableCancelOnTouchOutside();
               // The message joins three formatted strings, filled with the gift's name, stock and
               // unit, and is then parsed as HTML.
               String text = this.owner.context.getString(R.string.kk_gift_stock_insufficient_prefix, new Object[]{stockGift.getName()}) + this.owner.context.getString(R.string.kk_gift_stock_insufficient_middle, new Object[]{Long.valueOf(stockGift.getStock())}) + this.owner.context.getString(R.string.kk_gift_stock_insufficient_suffix, new Object[]{stockGift.getUnit()});
               Spanned message = Html.fromHtml(text);
               this.owner.stockDialog.setMessage(message);
               // Confirming sends the stock through GiftSendClickListener; the cancel and dismiss
               // listeners also get the owning popup.
               this.owner.stockDialog.setPositiveButton(R.string.kk_gift_stock_send, new GiftSendClickListener(this.owner, stockGift));
               this.owner.stockDialog.setNegativeButton(R.string.kk_cancel, new DialogDismissListener(this.owner));
               this.owner.stockDialog.setOnDismissListener(new PopupDismissListener(this.owner));
               this.owner.stockDialog.setCancelable(Boolean.valueOf(true));
               this.owner.stockDialog.create().show();
            }
            break;
         default:
            break;
      }

   }
}
