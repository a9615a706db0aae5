/*
 * Lists one row per coupon map. Each row is built in code the first time it is needed and keeps
 * its two TextViews in a PinnedItemHolder tag, so a recycled row only has its texts set again.
 */
package com.galmeto.meshow.util.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.meshow.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of the coupon chooser, one per map from CouponParser: the recharge bonus rate on the left
 * and the days the coupon stays valid on the right.
 */
public class CouponAdapter extends BaseAdapter {
	private final Context context;
	private final List coupons;

	public CouponAdapter(Context context, List coupons) {
		this.context = context;
		this.coupons = coupons;
	}

	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public Object getItem(int position) {
		return coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PinnedItemHolder holder;
		if (convertView == null) {
			LinearLayout row = new LinearLayout(context);
			// Twelve density-independent pixels on every side; at density 2.0 that is 24 px.
			int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
			row.setPadding(padding, padding, padding, padding);
			holder = new PinnedItemHolder(this);
			holder.firstText = new TextView(context);
			holder.secondText = new TextView(context);
			holder.secondText.setGravity(Gravity.RIGHT);
			// A width of 0 with weight 1 on both texts splits the row into two equal halves,
			// whatever the text lengths.
			row.addView(holder.firstText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			row.addView(holder.secondText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			row.setTag(holder);
			convertView = row;
		} else {
			holder = (PinnedItemHolder) convertView.getTag();
		}
		// The list holds raw Maps. A missing key leaves that cell empty instead of showing "null".
		// For example, rechargeValue 5 shows "+5%".
		Map coupon = (Map) coupons.get(position);
		Object rate = coupon.get("rechargeValue");
		Object valid = coupon.get("couponValid");
		holder.firstText.setText(rate == null ? "" : "+" + rate + "%");
		holder.secondText.setText(valid == null ? "" : valid + context.getString(R.string.kk_day));
		return convertView;
	}
}
