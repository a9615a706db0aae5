/*
 * Applies rank results to MatchRankActivity. A message with what 22 carries a MatchRank list, with
 * the total in arg2; what 23 reports a failed load. Overriding dispatchMessage routes every
 * message, including those with callbacks, through this switch only.
 */
package com.galmeto.meshow.match;

import android.os.Handler;
import android.os.Message;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.model.MatchRank;
import com.galmeto.meshow.util.MeshowUtil;

import java.util.List;

final class MatchRankHandler extends Handler
{
	final MatchRankActivity activity;

	MatchRankHandler(MatchRankActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void dispatchMessage(Message msg)
	{
		switch (msg.what)
		{
			case 22:
				List<MatchRank> matchRankList = (List<MatchRank>) msg.obj;
				if (matchRankList != null && matchRankList.size() > 0)
				{
					activity.adapter.appendData(matchRankList, msg.arg2, activity.refreshing);
					activity.tipView.hideLoading();

					if (activity.refreshing)
					{
						activity.refreshing = false;
					}
					// The list is cleared only after appendData has copied its entries. An empty
					// list instead shows a tip and leaves refreshing set.
					matchRankList.clear();
				}
				else
				{
					activity.tipView.showTip(R.string.match_info_rank_tip);
				}
				break;
			case 23:
				// With no rows, the whole screen shows the error. Otherwise the rows stay, the
				// load-more row is hidden and a toast appears.
				if (activity.adapter.getCount() <= 0)
				{
					activity.showError(R.string.match_rank_getdata_fail_tips);
				}
				else
				{
					activity.adapter.hideLoadMore();
					MeshowUtil.showToastRes(activity, R.string.match_rank_getdata_fail_tips);
				}
				break;
			default:
				break;
		}
	}
}
