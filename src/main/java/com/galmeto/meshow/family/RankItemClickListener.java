/*
 * Opens the name card of the member in a tapped rank row, passing the member's user id under the
 * extra key userid.
 */
package com.galmeto.meshow.family;

import android.content.Intent;
import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.main.NameCard;
import com.galmeto.meshow.model.MemberInfo;

final class RankItemClickListener
  implements View.OnClickListener
{
  final FamilyRankAdapter adapter;

  RankItemClickListener(FamilyRankAdapter adapter)
  {
    this.adapter = adapter;
  }

  public final void onClick(View view)
  {
    int i = ((Integer)view.getTag(R.string.kk_rank_idx_tag)).intValue();
    // The position tag is checked against the current list size; positions outside it and null
    // members are ignored.
    if ((i < 0) || (i >= this.adapter.items.size()))
      return;
    MemberInfo member = (MemberInfo)this.adapter.items.get(i);
    if (member == null)
      return;
    long userId = member.getUserId();
    Intent intent = new Intent(this.adapter.context, NameCard.class);
    intent.putExtra("userid", userId);
    this.adapter.context.startActivity(intent);
  }
}
