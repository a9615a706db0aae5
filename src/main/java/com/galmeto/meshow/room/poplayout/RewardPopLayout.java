/*
 * Builds the reward panel's view once and keeps it until onHidden. Reopening after a hide
 * therefore re-reads the nickname, balance, amounts and messages from the session. The amounts are
 * kept in counts because the item click listener maps a row position back to them.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.IDynamicItemData;
import com.galmeto.meshow.model.UserCardInfo;

/**
 * The bottom panel that rewards a dynamic: the reward amounts ("♥xN message") with the user's
 * balance. A picked amount goes to the OnRewardListener.
 */
public class RewardPopLayout implements PopupContent {
	private final Context context;
	private final UserCardInfo userInfo;
	private final IDynamicItemData dynamic;
	private View view;
	String[] counts;
	OnRewardListener rewardListener;

	public RewardPopLayout(Context context, UserCardInfo userInfo, IDynamicItemData dynamic) {
		this.context = context;
		this.userInfo = userInfo;
		this.dynamic = dynamic;
	}

	public final void setOnRewardListener(OnRewardListener listener) {
		rewardListener = listener;
	}

	@Override
	public View getView() {
		if (view != null) {
			return view;
		}
		view = LayoutInflater.from(context).inflate(R.layout.kk_reward_pop, null);
		TextView title = (TextView) view.findViewById(R.id.reward_title);
		// A missing nickname is shown as an empty string, not as the text "null".
		String name = dynamic.getNickname() == null ? "" : dynamic.getNickname();
		title.setText(context.getString(R.string.kk_reward_title, name, UserSession.getInstance().getMoney()));
		counts = UserSession.getInstance().getRewardCounts();
		String[] messages = UserSession.getInstance().getRewardMessages();
		String[] labels = new String[counts.length];
		// There is one row per amount, and messages may be shorter, with missing ones left empty:
		// counts {"1","10"} with messages {"hi"} give "♥x1  hi" and "♥x10  ".
		for (int i = 0; i < counts.length; i++) {
			labels[i] = "♥x" + counts[i] + "  " + (i < messages.length ? messages[i] : "");
		}
		ListView list = (ListView) view.findViewById(R.id.reward_list);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, labels));
		// The listener is attached only after counts is set, since it reads counts by row
		// position.
		list.setOnItemClickListener(new RewardItemClickListener(this));
		return view;
	}

	@Override
	public void onHidden() {
		view = null;
	}

	@Override
	public int getYOffset() {
		return 0;
	}

	@Override
	public int getHeight() {
		return 0;
	}

	@Override
	public int getWidth() {
		// The panel spans the full width of its window.
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

	@Override
	public int getAnimationStyle() {
		return R.style.KKRoomPopupShareAnimation;
	}

	@Override
	public Drawable getBackground() {
		return context.getResources().getDrawable(R.color.kk_background_white);
	}
}
