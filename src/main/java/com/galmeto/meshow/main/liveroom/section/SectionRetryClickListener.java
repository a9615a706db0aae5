package com.galmeto.meshow.main.liveroom.section;

import android.view.View;

/**
 * Loads a section tab again after its first page failed.
 */
final class SectionRetryClickListener implements View.OnClickListener {

	final SectionFragment fragment;

	SectionRetryClickListener(SectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.refresh();
	}
}
