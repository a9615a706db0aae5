/*
 * Opens the match detail screen for a tapped match row, passing that row's match id and sign-up
 * status as the Intent extras "matchId" and "signUpStatus", started from the adapter's Context.
 */
package com.galmeto.meshow.match;

import android.content.Intent;
import android.view.View;

final class MatchItemClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(this.adapter.context, MatchInfoActivity.class);
		intent.putExtra("matchId", this.matchId);
		intent.putExtra("signUpStatus", this.signUpStatus);
		this.adapter.context.startActivity(intent);
	}

	MatchItemClickListener(MatchListAdapter adapter, long matchId, int status) {
		this.adapter = adapter;
		this.matchId = matchId;
		this.signUpStatus = status;
	}

	final MatchListAdapter adapter;
	final long matchId;
	final int signUpStatus;
}
