/*
 * Builds the gift picker popup. getView inflates the layout once and caches it, creates one tab
 * per gift category through initTabs, and wires up the money, quantity, recipient and send
 * controls. tabIndex and giftNum are static, so the chosen tab and count carry over to later
 * popups, and GiftPopupHandler reads tabIndex directly. refreshTabs, refreshGifts and
 * postStockWarning do no UI work themselves: they post messages 1, 2 and 4 to GiftPopupHandler,
 * and initTabs posts message 3 to centre the selected tab. The listeners and the chat user must be
 * set before the first getView, because it reads chatUser.userName and scrollListener.
 */
package com.galmeto.meshow.room.poplayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.net.socket.ChatRoomInfo;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.room.gift.GiftCategory;
import com.galmeto.meshow.room.gift.GiftManager;
import com.galmeto.meshow.room.gift.StockGift;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.DialogBuilder;

import java.util.ArrayList;

public final class GiftPopup implements PopupContent {
   View rootView;
   RoomMember chatUser;
   ArrayList<RoomMember> chatUsers;
   private View.OnClickListener monClickListener;
   long roomId;
   private boolean hideSpecialTab = false;
   /**
    * Static, so every GiftPopup instance shares it and the quantity field shows the last value on
    * each new popup.
    */
   static int giftNum = 1;
   /**
    * Static index of the selected category, shared across instances; initTabs clamps it and
    * GiftPopupHandler reads it for messages 2 and 3.
    */
   static int tabIndex = 0;
   Context context;
   private ChatRoomInfo dataListener;
   GiftSendListener giftSelectListener;
   ChatPopupListener sendListener;
   private final String logTag = "RoomGiftPop";
   private static final int tabWidth;
   static final int selectedTabColor;
   static final int unselectedTabColor;
   private GiftClickInterceptor scrollListener;
   GiftScroller giftScroller;
   /**
    * The handler is bound to the looper of the thread that creates the popup, so posted work runs
    * on that thread.
    */
   private Handler handler = new GiftPopupHandler(this);
   DialogBuilder stockDialog = null;
   /**
    * Screen x at which a tab of width tabWidth sits centred on the short screen side; for example,
    * short side 1080 at density 3 gives tabWidth 171 and offset (1080-171)/2 = 454.
    */
   static final int tabCenterOffset;
   RoomPopper headerHelper;


   public GiftPopup(Context context, View anchorView, long roomId, boolean hideSpecialTab) {
      this.roomId = roomId;
      this.context = context;
      this.hideSpecialTab = hideSpecialTab;
      this.headerHelper = new RoomPopper(anchorView);
   }

   public static void setTabIndex(int index) {
      tabIndex = index;
   }

   void initTabs(HorizontalScrollView tabScroll, LinearLayout tabLayout) {
      // One category is left out of the count when the special tab is hidden; for example, 5
      // categories with hideSpecialTab gives 4 tabs.
      int tabSize = GiftManager.getInstance().getAllCategories().size() - (this.hideSpecialTab?1:0);
      // While categories are missing or not yet loaded, only the progress view is shown and no
      // tabs are built; refreshTabs later rebuilds them through message 1.
      if(tabSize <= 0 || !GiftManager.getInstance().isLoaded()) {
         this.rootView.findViewById(R.id.loading_progress).setVisibility(View.VISIBLE);
      } else {
         this.rootView.findViewById(R.id.loading_progress).setVisibility(View.GONE);
         View.OnClickListener tabClickListener = new GiftTabClickListener(this, tabScroll, tabLayout);
         // Clamps a saved index that is past the end; for example, tabIndex 6 with 4 tabs becomes
         // 3.
         if(tabIndex >= tabSize) {
            tabIndex = tabSize - 1;
         }

         Logger.verbose("RoomGiftPop", "tabSize = " + tabSize);
         GiftCategory current;
         // If the saved tab is category 256 and the user cannot send special gifts, selection falls
         // back to the first tab.
         if((current = GiftManager.getInstance().getCategory(tabIndex)) != null && current.getCategoryId() == 256 && !UserSession.getInstance().canSendSpecialGift()) {
            tabIndex = 0;
         }

         for(int index = 0; index < tabSize; ++index) {
            Logger.info("RoomGiftPop", "==>init tab " + index);
            GiftCategory category = GiftManager.getInstance().getCategory(index);
            if(!this.hideSpecialTab || category.getCategoryId() != 256) {
               TextView tabView;
               LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
               tabView = new TextView(this.context);
               params.width = tabWidth;
               params.leftMargin = (int)(AppPaths.displayDensity * 3.0F);
               params.rightMargin = params.leftMargin;
               params.gravity = Gravity.BOTTOM;
               tabView.setGravity(Gravity.CENTER);
               // The tag holds the category index, which GiftTabClickListener can read back from
               // the clicked view.
               tabView.setTag(Integer.valueOf(index));
               tabView.setTextColor(unselectedTabColor);
               tabView.setTextSize(14.0F);
               tabView.setTypeface(null, Typeface.BOLD);
               tabView.setLayoutParams(params);
               tabView.setClickable(true);
               tabView.setBackgroundResource(R.drawable.kk_room_gift_tab_btn);
               tabView.setOnClickListener(tabClickListener);
               String tabName = GiftManager.getInstance().getCategory(index).getName();
               Logger.info("RoomGiftPop", "tabName = " + tabName);
               tabView.setText(tabName);
               // Only the selected tab gets the highlighted background and colour, and only it
               // triggers a forced special-category request and fills the scroller with its gifts.
               if(index == tabIndex) {
                  tabView.setBackgroundResource(R.drawable.kk_gift_title_bg);
                  tabView.setTextColor(selectedTabColor);
                  this.rootView.findViewById(R.id.loading_progress).setVisibility(View.GONE);
                  this.refreshTabGifts(category, true);
                  if(category != null) {
                     this.giftScroller.loadGifts(category.getGifts(), true, this.roomId, false);
                  }
               }

               tabLayout.addView(tabView);
            }
         }

         // The 50 ms delay lets the newly added tabs be laid out before message 3 reads the
         // selected tab's screen position.
         Message message = this.handler.obtainMessage(3);
         this.handler.sendMessageDelayed(message, 50L);
      }

   }

   void refreshTabGifts(GiftCategory category, boolean forceRequest) {
      // Category 256 is requested from the server when empty or when forced
      if(category != null && category.getCategoryId() == 256) {
         // An empty special category shows the progress view while it is requested; message 2
         // hides it again once the gifts arrive.
         if(category.getGifts().size() <= 0) {
            this.rootView.findViewById(R.id.loading_progress).setVisibility(View.VISIBLE);
            this.requestGiftList();
         } else if(forceRequest) {
            this.requestGiftList();
         }
      }

   }

   /**
    * Each call sends a fresh request id; dataListener must already be set through setDataListener,
    * or this call throws.
    */
   private void requestGiftList() {
      String requestId = ChatMessageFactory.generateRequestId();
      this.dataListener.request(requestId);
   }

   @Override
   @SuppressLint({"NewApi"})
   public final View getView() {
      // Later calls return the cached view without rereading chatUser, money or giftNum.
      if(this.rootView != null) {
         return this.rootView;
      } else {
         Logger.info("RoomGiftPop", "init View");
         this.rootView = LayoutInflater.from(this.context).inflate(R.layout.kk_room_pop_gift_layout, null);
         this.giftScroller = (GiftScroller)this.rootView.findViewById(R.id.giftscroller);
         if(this.giftScroller != null) {
            // The interceptor is applied only here, so setScrollListener after the first getView
            // has no effect on the scroller.
            this.giftScroller.setClickInterceptor(this.scrollListener);
         }

         Logger.info("RoomGiftPop", "init tabLayout");
         HorizontalScrollView tabScroll = (HorizontalScrollView)this.rootView.findViewById(R.id.tab_layout);
         // The tab row is created in code as the scroll view's only child; GiftPopupHandler finds
         // it again as child 0.
         LinearLayout tabLayout = new LinearLayout(this.context);
         tabScroll.addView(tabLayout);
         this.initTabs(tabScroll, tabLayout);
         TextView moneyView = (TextView)this.rootView.findViewById(R.id.cur_mon);
         moneyView.setMovementMethod(LinkMovementMethod.getInstance());
         moneyView.setText(MeshowUtil.formatLongNumber(UserSession.getInstance().getMoney()));
         this.rootView.findViewById(R.id.fill_mon_layout).setOnClickListener(this.monClickListener);
         TextView giftNumView = (TextView)this.rootView.findViewById(R.id.gift_num_edit);
         TextView sendToView = (TextView)this.rootView.findViewById(R.id.send_to_edit);
         sendToView.setText(this.chatUser.userName);
         giftNumView.setText("" + giftNum);
         giftNumView.setOnClickListener(new NumberPickClickListener(this, giftNumView));
         sendToView.setOnClickListener(new EditChatClickListener(this, sendToView));

         // In HD mode the recipient is fixed: the picker listener is removed and the field's
         // background cleared. View.setBackground exists only from API 16, so older platforms
         // throw NoSuchMethodError, which is logged and ignored.
         if(this.context != null && this.context instanceof ChatRoom && ((ChatRoom)this.context).isHdMode()) {
            sendToView.setOnClickListener(null);
            try {
               sendToView.setBackground((Drawable)null);
            } catch (NoSuchMethodError error) {
               error.printStackTrace();
            }
         }

         this.rootView.findViewById(R.id.send_gift_btn).setOnClickListener(new SendGiftClickListener(this));
         return this.rootView;
      }
   }

   public final void setMonClickListener(View.OnClickListener listener) {
      this.monClickListener = listener;
   }

   public final void setDataListener(ChatRoomInfo listener) {
      this.dataListener = listener;
   }

   public final void setChatUser(RoomMember user, ArrayList<RoomMember> users) {
      this.chatUsers = users;
      this.chatUser = user;
   }

   public final void postStockWarning(StockGift gift) {
      Message message = this.handler.obtainMessage(4);
      message.obj = gift;
      this.handler.sendMessage(message);
   }

   public final void setGiftSelectListener(GiftSendListener listener) {
      this.giftSelectListener = listener;
   }

   public final void setSendListener(ChatPopupListener listener) {
      this.sendListener = listener;
   }

   public final void setScrollListener(GiftClickInterceptor listener) {
      this.scrollListener = listener;
   }

   @Override
   public final void onHidden() {
      if(this.giftScroller != null) {
         this.giftScroller.release();
      }

      this.giftSelectListener = null;
      this.monClickListener = null;
      if(this.headerHelper != null) {
         this.headerHelper.dismiss();
      }

   }

   @Override
   public final int getYOffset() {
      return 0;
   }

   @Override
   public final int getHeight() {
      // Leaves 269dp of the long side uncovered; for example, 1920 - 807 = 1113 px at density 3.
      return AppPaths.screenLongSide - (int)(AppPaths.displayDensity * 269.0F);
   }

   @Override
   public final int getWidth() {
      // -1 equals ViewGroup.LayoutParams.MATCH_PARENT.
      return -1;
   }

   @Override
   public final int getAnimationStyle() {
      return R.style.KKRoomPopupLoginAnimation;
   }

   @Override
   public final Drawable getBackground() {
      return this.context.getResources().getDrawable(android.R.color.transparent);
   }

   /**
    * Posts message 1 so the tab rebuild runs on the handler's thread rather than in the caller.
    */
   public final void refreshTabs() {
      Message message = this.handler.obtainMessage(1);
      this.handler.sendMessage(message);
   }

   public final void refreshGifts() {
      Message message = this.handler.obtainMessage(2);
      this.handler.sendMessage(message);
   }

   static {
      selectedTabColor = Color.parseColor("#333435");
      unselectedTabColor = Color.parseColor("#a9a9a9");
      // Computed once at class load from AppPaths.displayDensity and screenShortSide, so those
      // must be set before GiftPopup is first used.
      tabWidth = (int)(AppPaths.displayDensity * 57.0F);
      tabCenterOffset = (AppPaths.screenShortSide - tabWidth) / 2;
   }
}
