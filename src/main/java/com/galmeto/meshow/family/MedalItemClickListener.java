/*
 * Selects one month option in the medal dialog. It records the position as the adapter's
 * selection, shows that option's formatted price and stores its months as the next button's tag.
 */
package com.galmeto.meshow.family;

import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.net.parser.MedalPrice;
import com.galmeto.meshow.util.MeshowUtil;

final class MedalItemClickListener
  implements View.OnClickListener
{
  final MedalPriceAdapter owner;
  final int position;

  MedalItemClickListener(MedalPriceAdapter owner, int position)
  {
    this.owner = owner;
    this.position = position;
  }

  public final void onClick(View view)
  {
    this.owner.selected = this.position;
    String str = MeshowUtil.formatLongNumber(((MedalPrice) this.owner.medals.get(this.position)).getPrice());
    this.owner.priceView.setText(this.owner.owner.context.getString(R.string.kk_prop_price, new Object[] { str }));
    this.owner.owner.nextButton.setTag(Integer.valueOf(((MedalPrice) this.owner.medals.get(this.position)).getMonths()));
    // Redrawing moves the highlight, since getView compares each position with selected.
    this.owner.notifyDataSetChanged();
  }
}
