/*
 * Scroll listener that first passes every scroll callback on to the list's external listener. It
 * then uses the first visible position to choose which section header to pin at the top, or clears
 * the pin.
 */
package com.galmeto.meshow.util.widget;

import android.widget.AbsListView;
import android.widget.ListAdapter;

final class PinnedSectionScrollListener implements AbsListView.OnScrollListener {
    final PinnedSectionListView list;

    PinnedSectionScrollListener(PinnedSectionListView pinnedsectionlistview) {
        list = pinnedsectionlistview;
    }

    @Override
    public final void onScroll(AbsListView abslistview, int i, int j, int k) {
        if(list.externalScrollListener != null)
            list.externalScrollListener.onScroll(abslistview, i, j, k);
        ListAdapter listadapter = list.getAdapter();
        // With no adapter or no visible rows, nothing is pinned or cleared.
        if(listadapter == null || j == 0)
            return;
        // When the first visible row is itself a header, it is pinned only while its top has moved
        // off the top padding; a header sitting exactly at the padding falls through to clearing.
        if(PinnedSectionListView.isItemViewTypePinned(listadapter, listadapter.getItemViewType(i))) {
            if(list.getChildAt(0).getTop() != list.getPaddingTop()) {
                list.pinSection(i, i, j);
                return;
            }
        } else {
            // A non-negative section position pins that header over the first visible row; a
            // negative one falls through to clearing.
            int l = list.findSectionPosition(i);
            if(l >= 0) {
                list.pinSection(l, i, j);
                return;
            }
        }
        list.clearPinnedSection();
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int i) {
        if(list.externalScrollListener != null)
            list.externalScrollListener.onScrollStateChanged(abslistview, i);
    }
}
