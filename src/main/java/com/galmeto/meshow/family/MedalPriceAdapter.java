/*
 * Feeds the medal dialog's grid with one cell per price option, each labelled with its months. It
 * keeps the selected index that the next button reads through getSelectedPrice and
 * getSelectedMonths, and each cell changes that index through MedalItemClickListener.
 */
package com.galmeto.meshow.family;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.net.parser.MedalPrice;
import com.galmeto.meshow.util.MeshowUtil;

import java.util.ArrayList;

final class MedalPriceAdapter extends BaseAdapter
{
  final BuyMedalDialog owner;
  ArrayList medals;
  TextView priceView;
  /**
   * Index into medals that starts at 0, so the first option is selected and priced until a cell is
   * clicked.
   */
  int selected;

  public MedalPriceAdapter(BuyMedalDialog owner, ArrayList medals, TextView priceView)
  {
    super();
    this.owner = owner;
    this.medals = medals;
    this.priceView = priceView;
    // Shows the first option's price up front to match the default selection; a null or empty list
    // shows 0.
    String str = (this.medals != null && this.medals.size() > 0)
        ? MeshowUtil.formatLongNumber(((MedalPrice) this.medals.get(0)).getPrice()) : "0";
    this.priceView.setText(owner.context.getString(R.string.kk_prop_price, new Object[] { str }));
    notifyDataSetChanged();
  }

  /**
   * Returns the selected option's price. Returns 0 when medals is null.
   */
  public final long getSelectedPrice()
  {
    if (this.medals == null)
      return 0L;
    return ((MedalPrice) this.medals.get(this.selected)).getPrice();
  }

  /**
   * Months of the selected option, sent with the subscribe request; returns 0 when medals is null.
   */
  public final int getSelectedMonths()
  {
    if (this.medals == null)
      return 0;
    return ((MedalPrice) this.medals.get(this.selected)).getMonths();
  }

  public final int getCount()
  {
    if (this.medals == null)
      return 0;
    return this.medals.size();
  }

  public final Object getItem(int position)
  {
    return null;
  }

  public final long getItemId(int position)
  {
    return 0L;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // Inflates a new cell on every call without reusing convertView, and attaches a listener bound
    // to this position.
    convertView = LayoutInflater.from(this.owner.context).inflate(R.layout.kk_family_buymedal_item, null);
    TextView tx = (TextView)convertView.findViewById(R.id.numberitem);
    tx.setText(String.valueOf(((MedalPrice)this.medals.get(position)).getMonths()) + this.owner.context.getString(R.string.kk_buy_vip_month));
    if (position == this.selected) {
      tx.setBackgroundResource(R.drawable.kk_family_buymedal_item_p);
    } else
      tx.setBackgroundResource(R.drawable.kk_family_buymedal_item);
    tx.setOnClickListener(new MedalItemClickListener(this, position));
    return convertView;
  }
}
