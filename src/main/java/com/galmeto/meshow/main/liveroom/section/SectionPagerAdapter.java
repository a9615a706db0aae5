/*
 * Pager adapter that builds one SectionFragment per SectionItem from its catalogue id. It also
 * records the fragments now attached, by position, in a sparse array so that callers can reach a
 * live tab. The title and count are read from the shared list on every call, so changes to that
 * list show up on the next call.
 */
package com.galmeto.meshow.main.liveroom.section;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.galmeto.meshow.http.bean.SectionItem;

import java.util.List;

/**
 * One SectionFragment per tab (SectionItem) of the section page; the list is SectionActivity's
 * and is refilled in place.
 */
final class SectionPagerAdapter extends FragmentPagerAdapter {

	private final List items;
	private final SparseArray<SectionFragment> fragments = new SparseArray<SectionFragment>();

	SectionPagerAdapter(FragmentManager manager, List items) {
		super(manager);
		this.items = items;
	}

	@Override
	public final Fragment getItem(int position) {
		return SectionFragment.newInstance(((SectionItem) items.get(position)).getCataId());
	}

	@Override
	public final long getItemId(int position) {
		// Catalogue ids serve as item ids, and FragmentPagerAdapter keys its fragments by item id,
		// so a refilled list with the same catalogues reuses the fragments it already has.
		return ((SectionItem) items.get(position)).getCataId();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		// super may return a fragment that already exists rather than a new one, and the map
		// records it either way.
		SectionFragment fragment = (SectionFragment) super.instantiateItem(container, position);
		fragments.put(position, fragment);
		return fragment;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		// Removed before super detaches it, so getFragment never returns a page being torn down.
		fragments.remove(position);
		super.destroyItem(container, position, object);
	}

	/**
	 * The fragment of a page that exists now, else null.
	 */
	final SectionFragment getFragment(int position) {
		return fragments.get(position);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		return ((SectionItem) items.get(position)).getTitle();
	}
}
