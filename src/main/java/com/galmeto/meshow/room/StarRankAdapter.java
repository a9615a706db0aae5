/*
 * Adapts the activity's rankItems list to rows of the star rank list. Each row shows a gift icon
 * through the activity's image loader, a badge for week rank 1 chosen by gift level, the gift name
 * with its week rank, and a count line whose numbers are colored with spans. Rows are recycled
 * through a StarRankViewHolder kept in the view's tag.
 */
package com.galmeto.meshow.room;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.model.GiftRankItem;

final class StarRankAdapter extends BaseAdapter {

	final RoomStarRankActivity activity;

	StarRankAdapter(RoomStarRankActivity paramActivity) {
		this.activity = paramActivity;
	}

	@Override
	public final int getCount() {
		// The count follows the live list, so rankItems must not be null.
		return this.activity.rankItems.size();
	}

	@Override
	public final Object getItem(int paramInt) {
		// Returns the boxed position, not the GiftRankItem; callers look the item up in rankItems
		// themselves.
		return paramInt;
	}

	@Override
	public final long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		View localView;
		StarRankViewHolder localViewHolder;
		// A holder is created only with a new row and stored as its tag, so a recycled row reuses
		// the views already looked up.
		if (paramView == null) {
			localView = LayoutInflater.from(this.activity).inflate(
					R.layout.kk_room_star_rank_item, null);
			localViewHolder = new StarRankViewHolder(this);
			localViewHolder.iconView = ((ImageView) localView
					.findViewById(R.id.gift_icon));
			localViewHolder.starView = ((ImageView) localView
					.findViewById(R.id.gift_week_star));
			localViewHolder.countView = (TextView) localView
					.findViewById(R.id.gift_count_need);
			localViewHolder.nameView = ((TextView) localView
					.findViewById(R.id.gift_name_rank));
			localView.setTag(localViewHolder);
		} else {
			localViewHolder = (StarRankViewHolder) paramView.getTag();
			localView = paramView;
		}

		GiftRankItem localGiftRankItem = (GiftRankItem) this.activity.rankItems
				.get(paramInt);

		if (localGiftRankItem != null) {
			String str;
			if (!TextUtils.isEmpty(localGiftRankItem.getIconUrl())) {
				// The placeholder is set before every display because the loader belongs to the
				// activity and is shared by all rows.
				this.activity.imageLoader.setPlaceholder(R.drawable.kk_gift_default);
				this.activity.imageLoader.display(localGiftRankItem.getIconUrl(),
						localViewHolder.iconView);
			} else {
				localViewHolder.iconView.setImageResource(R.drawable.kk_gift_default);
			}

			// Only week rank 1 gets the badge, and gift levels outside 0 to 5 use the level 0
			// image. Both paths set the badge visibility, so a recycled row does not keep an old
			// badge.
			if (localGiftRankItem.getWeekRank() == 1) {
				localViewHolder.starView.setVisibility(View.VISIBLE);

				switch (localGiftRankItem.getGiftLevel()) {
				case 0:
					localViewHolder.starView.setImageResource(R.drawable.kk_rank_giftlevel_0);
					break;
				case 1:
					localViewHolder.starView.setImageResource(R.drawable.kk_rank_giftlevel_1);
					break;
				case 2:
					localViewHolder.starView.setImageResource(R.drawable.kk_rank_giftlevel_2);
					break;
				case 3:
					localViewHolder.starView.setImageResource(R.drawable.kk_rank_giftlevel_3);
					break;
				case 4:
					localViewHolder.starView.setImageResource(R.drawable.kk_rank_giftlevel_4);
					break;
				case 5:
					localViewHolder.starView.setImageResource(R.drawable.kk_rank_giftlevel_5);
					break;
				default:
					localViewHolder.starView.setImageResource(R.drawable.kk_rank_giftlevel_0);
				}

			} else {
				localViewHolder.starView.setVisibility(View.GONE);
			}

			String s = "";
			if (!TextUtils.isEmpty(localGiftRankItem.getGiftName())) {
				s = localGiftRankItem.getGiftName();
			}

			// For example, name "Rose" with week rank 3 becomes "Rose", then the week rank prefix
			// string, then "3"; a rank of zero or less leaves only the name.
			if (localGiftRankItem.getWeekRank() > 0) {
				s = s + this.activity.getString(R.string.kk_room_week_rank_pre) + localGiftRankItem.getWeekRank();
			}

			localViewHolder.nameView.setText(s);
			// The count line is cleared when the count is zero or less.
			if (localGiftRankItem.getCount() > 0) {
				// '@' in the format strings marks where the highlighted numbers end
				if (localGiftRankItem.getSecondCount() > 0) {

					s = String.format(this.activity.getResources().getString(R.string.kk_room_week_count_str_two),
									new Object[] { Integer.valueOf(localGiftRankItem.getCount()),
											Integer.valueOf(localGiftRankItem.getSecondCount()) });
					// The format must leave three '@' markers: the end of the first number, then
					// the start and end of the second. All markers are removed, so each index is
					// shifted back by the markers before it: i needs no shift, j drops one and k
					// drops two. For example, "ABCDE12@ and @3@" gives i 7, j 12 and k 13, and the
					// stripped "ABCDE12 and 3" gets the first color on "12" (5 to 7) and the
					// second on "3" (12 to 13).
					int i = s.indexOf("@");
					int j = s.indexOf("@", i + 1) - 1;
					int k = s.lastIndexOf("@") - 2;
					String stripped = s.replaceAll("@", "");
					SpannableString countText = new SpannableString(
							stripped);
					int firstColor = this.activity.getResources().getColor(R.color.kk_number_color1);
					// The first highlight always starts at offset 5.
					countText.setSpan(new ForegroundColorSpan(firstColor), 5, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					int secondColor = this.activity.getResources().getColor(R.color.kk_number_color2);

					countText.setSpan(new ForegroundColorSpan(secondColor), j, k, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					localViewHolder.countView.setText(countText);
				} else {

					str = String.format(this.activity.getResources().getString(R.string.kk_room_week_count_str_one),
									new Object[] { Integer.valueOf(localGiftRankItem.getCount()) });
					// The single marker here ends the number and has no marker before it, so its
					// index needs no shift.
					int markerIndex = str.indexOf("@");
					str = str.replaceAll("@", "");
					SpannableString countText = new SpannableString(str);
					int countColor = this.activity.getResources().getColor(R.color.kk_number_color1);
					countText.setSpan(new ForegroundColorSpan(countColor), 5, markerIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					localViewHolder.countView.setText(countText);
				}
			} else {
				localViewHolder.countView.setText("");
			}
		}
		return localView;
	}
}
