/*
 * Backs the match rank list: it holds the loaded MatchRank rows and draws each one as a rank row.
 * The last index is drawn instead as a load-more row while more rows remain, and binding that row
 * queues the next page request on a StatsBuffer. Pages arrive through appendData, which takes the
 * total once, caps it at 150, and clears the list when a refresh result comes in. Row styling
 * depends on each entry's rank and on promotionPosition. The row listeners receive this adapter
 * and reach the shared context and showMoreDialog through it.
 */
package com.galmeto.meshow.match;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.StatsBuffer;
import com.galmeto.meshow.model.MatchRank;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class MatchRankAdapter extends BaseAdapter
{
	/**
	 * Queue for the page requests built in getView; clearData flushes it.
	 */
	private StatsBuffer dataLoader;
	private final int rankFirst = 1;

	private final int rankSecond = 2;

	private final int rankThird = 3;

	private final int maxRankCount = 150;

	private final int typeLoadMore = 0;

	private final int typeItem = 1;

	private List<MatchRank> items;

	/**
	 * Root of the load-more row last bound in getView. hideLoadMore hides it and drops the
	 * reference, and the next binding sets it again.
	 */
	private View loadMoreView;

	private long userId;

	/**
	 * Package-visible so the listener classes can start activities and show dialogs with it;
	 * getView also inflates rows with it.
	 */
	Context context;

	/**
	 * Marks where promotion ends: dividers are hidden at this index, the promotion note shows on
	 * the index before it, and ranks 2 up to this value keep the black name.
	 */
	private int promotionPosition;

	/**
	 * Number of rows the list may grow to. appendData sets it once from the server total, capped
	 * at 150, and neither clearData nor a refresh resets it.
	 */
	private int rankTotal;
	private int imageWidth = 0;
	private int imageHeight = 0;
	private ImageLoader imageLoader;
	private ImageCacheConfig pictureCache;

	/**
	 * Starts with no rows and rankTotal 0, so no load-more row appears until appendData sets a
	 * total. Avatars load through an ImageLoader that shows kk_family_head while loading and draws
	 * through a displayer backed by the "picture" cache in the factory's cache directory.
	 */
	public MatchRankAdapter(Context mContext, int promotionPosition, long userId)
	{
		this.dataLoader = new StatsBuffer();
		this.context = mContext;
		this.promotionPosition = promotionPosition;
		this.userId = userId;
		items = new ArrayList<MatchRank>();
		pictureCache = new ImageCacheConfig("picture");
		pictureCache.cacheDir = ImageCacheFactory.getCacheDir(context);
		imageLoader = new ImageLoader(context, imageWidth, imageHeight);
		imageLoader.setLoadingImage(R.drawable.kk_family_head);
		imageLoader.setImageDisplayer(new ImageDisplayer(context, pictureCache));
	}

	/**
	 * Opens a detail dialog for one entry with its vote, gift and judge scores. The view passed in
	 * must be, or contain, the view with id more. Its image switches to the pressed look here, and
	 * MatchRankMoreDismissListener restores it on any dismiss, including a tap outside.
	 */
	static void showMoreDialog(MatchRankAdapter adapter, final Context mContext, final MatchRank curMatchUser,
			final View view)
	{
		ImageView moreImageView = (ImageView) view.findViewById(R.id.more);
		Dialog moreDialog = new Dialog(mContext, R.style.MatchDialog);
		moreDialog.setCanceledOnTouchOutside(true);
		View content = LayoutInflater.from(mContext).inflate(R.layout.kk_match_seemore, null);

		moreDialog.setContentView(content);
		moreDialog.setOnDismissListener(new MatchRankMoreDismissListener(adapter, moreImageView));
		moreDialog.show();

		// The texts are filled after show() on the layout already set as content. For example, a
		// vote count of 35 with 7 tickets reads as 35, the score unit, three spaces, then "(7",
		// the ticket unit and ")".
		String kk_match_score_str = mContext.getString(R.string.kk_match_score);
		String kk_match_ticket_str = mContext.getString(R.string.kk_match_ticket);
		String kk_match_ge_str = mContext.getString(R.string.kk_match_ge);
		((TextView) content.findViewById(R.id.name)).setText(curMatchUser.getName());
		((TextView) content.findViewById(R.id.vote)).setText(
				String.valueOf(curMatchUser.getVoteCount()) + kk_match_score_str + "   (" + curMatchUser.getTicketCount()
						+ kk_match_ticket_str + ")");
		((TextView) content.findViewById(R.id.gift)).setText(
				String.valueOf(curMatchUser.getGiftScore()) + kk_match_score_str + "   (" + curMatchUser.getGiftTicket()
						+ kk_match_ge_str + ")");
		((TextView) content.findViewById(R.id.judge)).setText(String.valueOf(curMatchUser.getJudgeScore())
				+ kk_match_score_str);

		moreImageView.setImageResource(R.drawable.kk_match_more_f);
	}

	/**
	 * Used when a page fails while rows exist. Nulling the field makes a second call do nothing
	 * until getView binds the load-more row again.
	 */
	public final void hideLoadMore()
	{
		if (loadMoreView != null)
		{
			loadMoreView.setVisibility(View.GONE);
			loadMoreView = null;
		}
	}

	/**
	 * Does nothing for a null or empty list, so a refresh that returns no rows leaves the old rows
	 * in place. The total is taken only while rankTotal is 0 or less: a first total of 320 sets it
	 * to 150, a total of 40 sets 40, and later totals are ignored.
	 */
	public final void appendData(List<? extends MatchRank> curMatchUserList, int total, boolean refreshing)
	{
		if (curMatchUserList != null && curMatchUserList.size() > 0)
		{
			if (refreshing)
			{
				items.clear();
			}
			if (rankTotal <= 0)
			{
				rankTotal = total > 150 ? 150 : total;
			}
			// addAll copies the entries into items, so the caller may clear its own list
			// afterwards. The list is redrawn only when something was added.
			if (items.addAll(curMatchUserList))
			{
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Clears the cache of the displayer that the constructor attached to imageLoader.
	 */
	public final void cancelImageLoading()
	{
		if (imageLoader != null)
		{
			imageLoader.getImageDisplayer().clearCache();

		}
	}

	/**
	 * Empties the rows and flushes queued page requests. rankTotal keeps its value, so the next
	 * appendData keeps the earlier cap.
	 */
	public final void clearData()
	{
		if (items != null)
		{
			items.clear();
		}
		dataLoader.flush();
	}

	@Override
	public final int getCount()
	{
		return items.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	/**
	 * Returns type 0 (load-more) only for the last index, when fewer rows are held than rankTotal
	 * and the network type is not 0; otherwise it returns 1. For example, with rankTotal 150 and
	 * 60 rows, index 59 is type 0. With network type 0 that row stays type 1, and every call for
	 * it shows the no-network toast again.
	 */
	@Override
	public final int getItemViewType(int position)
	{
		if (position == items.size() - 1)
		{
			boolean needAdd = getCount() < rankTotal ? true : false;
			if (needAdd)
			{
				if (MeshowUtil.getNetworkType(context) != 0)
				{
					return 0;
				}
				MeshowUtil.showToastRes(context,R.string.kk_error_no_network);
			}
		}
		return 1;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// With two view types, a recycled convertView comes from the pool of this same type, so
		// its tag holds the holder fields filled for that type.
		int curViewType = getItemViewType(position);
		MatchRankViewHolder holder = null;
		if (convertView == null)
		{
			// Only the fields for this row's type are looked up. The others stay null and are
			// never read for this type.
			holder = new MatchRankViewHolder(this);
			switch (curViewType)
			{
				case 0:
					convertView = LayoutInflater.from(context).inflate(R.layout.kk_room_list_loadmore, null);
					holder.rootView = convertView.findViewById(R.id.root_view);
					break;
				case 1:
					convertView = LayoutInflater.from(context).inflate(R.layout.kk_match_ranklist_item, null);
					holder.promotedText = (TextView) convertView.findViewById(R.id.promoted);
					holder.itemBg = convertView.findViewById(R.id.item_bg);
					holder.idxView = convertView.findViewById(R.id.idx_view);
					holder.idxText = (TextView) convertView.findViewById(R.id.idx);
					holder.rankOneIcon = (ImageView) convertView.findViewById(R.id.rank_one);
					holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
					holder.nameText = (TextView) convertView.findViewById(R.id.name);
					holder.gradeText = (TextView) convertView.findViewById(R.id.grade);
					holder.moreIcon = (ImageView) convertView.findViewById(R.id.more);
					break;
			}

			// The holder is stored on the view so a recycled view skips the findViewById lookups.
			convertView.setTag(holder);
		}
		else
		{
			holder = (MatchRankViewHolder) convertView.getTag();
		}

		switch (curViewType)
		{
			case 0:
				// Binding the load-more row both shows it and requests the next page, so every
				// bind queues another request.
				holder.rootView.setVisibility(View.VISIBLE);
				loadMoreView = holder.rootView;

				ServerTask st = null;
				// The page size is 20 unless fewer rows remain. With rankTotal 150 and 140 rows,
				// the request is offset 140 with count 10; with 60 rows it is offset 60 with count
				// 20.
				if (rankTotal - getCount() < 20)
				{
					st = HttpManager.getInstance().buildRankRequest(getCount(), rankTotal - getCount(), userId);
					if (st != null)
					{
						dataLoader.enqueue(st);
					}
				}
				else
				{
					st = HttpManager.getInstance().buildRankRequest(getCount(), 20, userId);
					if (st != null)
					{
						dataLoader.enqueue(st);
					}
				}
				break;
			case 1:
				final MatchRank curMatchUser = (MatchRank) items.get(position);
				// New listeners are made on each bind so they hold this position's entry, not the
				// entry the recycled view showed before.
				holder.moreIcon.setOnClickListener(new MatchRankMoreClickListener(this, curMatchUser));
				holder.itemBg.setOnClickListener(new MatchRankItemClickListener(this, curMatchUser));
				holder.itemBg.setOnLongClickListener(new MatchRankMoreLongClickListener(this, curMatchUser));

				// Both branches set visibility because recycled views keep whatever the previous
				// row set.
				if (position == this.promotionPosition)
				{
					convertView.findViewById(R.id.left_div).setVisibility(View.GONE);
					convertView.findViewById(R.id.right_div).setVisibility(View.GONE);
				}
				else
				{
					convertView.findViewById(R.id.left_div).setVisibility(View.VISIBLE);
					convertView.findViewById(R.id.right_div).setVisibility(View.VISIBLE);
				}
				// Only the first row's left divider is light gray; every other row's is white.
				if (position == 0)
				{
					convertView.findViewById(R.id.left_div).setBackgroundColor(
							context.getResources().getColor(R.color.kk_app_color_light_gray));
				}
				else
				{
					convertView.findViewById(R.id.left_div).setBackgroundColor(
							context.getResources().getColor(R.color.kk_background_white));
				}

				// The promotion note sits on the row before promotionPosition and shows that
				// number. With promotionPosition 10, it appears on index 9.
				if (position == (this.promotionPosition - 1))
				{
					holder.promotedText.setVisibility(View.VISIBLE);
					holder.promotedText.setText(String.format(context.getString(R.string.kk_match_romotion_tips),
							promotionPosition));
				}
				else
				{
					holder.promotedText.setVisibility(View.GONE);
				}
				// Styling goes by the entry's rank, not its position. With promotionPosition 5:
				// rank 1 shows the icon instead of a number; ranks 2 and 3 get a blue index; ranks
				// 4 and 5 get a gray index with a black name and blue grade; rank 6 and beyond get
				// a gray index and dark gray text.
				int rank = ((MatchRank) items.get(position)).getRank();
				if (rank == 1)
				{
					holder.idxText.setVisibility(View.GONE);
					holder.rankOneIcon.setVisibility(View.VISIBLE);
					holder.idxView.setBackgroundResource(R.color.kk_standard_blue);
					holder.nameText.setTextColor(context.getResources().getColor(R.color.kk_custom_black));
					holder.gradeText.setTextColor(context.getResources().getColor(R.color.kk_standard_blue));
				}
				else if (rank > 1 && rank <= promotionPosition)
				{
					if (rank == 2 && promotionPosition >= 2)
					{
						holder.idxText.setVisibility(View.VISIBLE);
						holder.rankOneIcon.setVisibility(View.GONE);
						holder.idxText.setText("" + ((MatchRank) items.get(position)).getRank());
						holder.idxView.setBackgroundResource(R.color.kk_standard_blue);
						holder.nameText.setTextColor(context.getResources().getColor(R.color.kk_custom_black));
						holder.gradeText.setTextColor(context.getResources().getColor(R.color.kk_standard_blue));
					}
					else if (rank == 3 && promotionPosition >= 3)
					{
						holder.idxText.setVisibility(View.VISIBLE);
						holder.rankOneIcon.setVisibility(View.GONE);
						holder.idxText.setText("" + ((MatchRank) items.get(position)).getRank());
						holder.idxView.setBackgroundResource(R.color.kk_standard_blue);
						holder.nameText.setTextColor(context.getResources().getColor(R.color.kk_custom_black));
						holder.gradeText.setTextColor(context.getResources().getColor(R.color.kk_standard_blue));
					}
					else
					{
						holder.idxText.setVisibility(View.VISIBLE);
						holder.rankOneIcon.setVisibility(View.GONE);
						holder.idxText.setText("" + ((MatchRank) items.get(position)).getRank());
						holder.idxView.setBackgroundResource(R.color.kk_app_color_light_gray);
						holder.nameText.setTextColor(context.getResources().getColor(R.color.kk_custom_black));
						holder.gradeText.setTextColor(context.getResources().getColor(R.color.kk_standard_blue));
					}

				}
				else
				{
					holder.idxText.setVisibility(View.VISIBLE);
					holder.rankOneIcon.setVisibility(View.GONE);
					holder.idxText.setText("" + ((MatchRank) items.get(position)).getRank());
					holder.idxView.setBackgroundResource(R.color.kk_app_color_light_gray);
					holder.nameText.setTextColor(context.getResources().getColor(R.color.kk_app_color_dark_gray));
					holder.gradeText.setTextColor(context.getResources().getColor(R.color.kk_app_color_dark_gray));
				}
				holder.nameText.setText(((MatchRank) items.get(position)).getName());
				holder.gradeText.setText(((MatchRank) items.get(position)).getGrade()
						+ context.getString(R.string.match_rank_grade));

				// An entry without an avatar URL gets the default head image directly, which also
				// replaces any avatar left from the view's previous row.
				if (((MatchRank) items.get(position)).getAvatarUrl() != null)
				{
					imageLoader.loadImage(((MatchRank) items.get(position)).getAvatarUrl(), holder.avatar);
				}
				else
				{
					holder.avatar.setImageResource(R.drawable.kk_family_head);
				}
				break;
		}
		return convertView;
	}

	/**
	 * Two types, matching the 0 and 1 that getItemViewType returns.
	 */
	@Override
	public final int getViewTypeCount()
	{
		return 2;
	}
}
