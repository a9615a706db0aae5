/*
 * Keeps the views of one inflated rank row, so FamilyRankAdapter finds them once and reads them
 * back from the row's tag when the row is recycled.
 */
package com.galmeto.meshow.family;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class RankViewHolder
{
  View itemBg;
  ImageView avatar;
  TextView nameView;
  ImageView levelIcon;
  ImageView rankIcon;
  ImageView arrowIcon;
  LinearLayout titleBg;
  TextView titleText;
  final FamilyRankAdapter adapter;

  RankViewHolder(FamilyRankAdapter adapter)
  {
    this.adapter = adapter;
  }
}
