/*
 * Supplies the rows of RankColorPopup's rank list. Titles come from one of two string arrays
 * chosen by isFamily. Each row is a plain TextView whose taps go to the owner's callback and whose
 * presses are tinted by RankItemTouchListener. getItem and getItemId return placeholders, so
 * callers work with positions only.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;

final class RankListAdapter extends BaseAdapter {
   private String[] rankTitles;
   private Context context;
   private int count;
   private boolean isFamily;
   final RankColorPopup owner;

   RankListAdapter(RankColorPopup owner, Context context, boolean isFamily) {
      this.owner = owner;
      this.isFamily = isFamily;
      this.context = context;
      if(isFamily) {
         this.rankTitles = this.context.getResources().getStringArray(R.array.kk_familyrank_list_string);
      } else {
         this.rankTitles = this.context.getResources().getStringArray(R.array.kk_rank_list_string);
      }

      this.count = this.rankTitles.length;
   }

   /**
    * After this, getCount reports zero; rankTitles becomes null, so getView must not run again
    * until the adapter is rebuilt.
    */
   final void clear() {
      this.count = 0;
      this.rankTitles = null;
   }

   @Override
   public final int getCount() {
      return this.count;
   }

   @Override
   public final Object getItem(int position) {
      return null;
   }

   @Override
   public final long getItemId(int position) {
      return 0L;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      Object itemView;
      if(convertView == null) {
         TextView textView;
         itemView = textView = new TextView(this.context);
         // Highlight the entry matching the currently selected label
         if(!TextUtils.isEmpty(this.owner.label) && this.owner.label.equalsIgnoreCase(this.rankTitles[position])) {
            textView.setTextColor(Color.parseColor("#37a7e7"));
         } else {
            textView.setTextColor(Color.parseColor("#474747"));
         }

         textView.setTextSize(16.0F);
         AbsListView.LayoutParams params;
         (params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT)).height = (int)(AppPaths.displayDensity * 48.0F);
         textView.setLayoutParams(params);
         textView.setGravity(Gravity.CENTER);
      } else {
         itemView = convertView;
      }

      TextView titleView = (TextView)itemView;
      titleView.setText(this.rankTitles[position]);
      // The listeners are recreated on every bind so that a recycled row reports its current
      // position rather than the one it was created for.
      titleView.setOnClickListener(new RankItemClickListener(this, position));
      titleView.setOnTouchListener(new RankItemTouchListener(this, titleView));
      return (View)itemView;
   }
}
