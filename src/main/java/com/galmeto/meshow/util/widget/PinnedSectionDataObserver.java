/*
 * Data-set observer that makes the owning pinned-section list recompute its pinned header whenever
 * the adapter's data changes or is invalidated.
 */
package com.galmeto.meshow.util.widget;

import android.database.DataSetObserver;

final class PinnedSectionDataObserver extends DataSetObserver {
    final PinnedSectionListView list;

    PinnedSectionDataObserver(PinnedSectionListView pinnedsectionlistview) {
        super();
        list = pinnedsectionlistview;
    }

    @Override
    public final void onChanged() {
        list.refreshPinnedSection();
    }

    @Override
    public final void onInvalidated() {
        list.refreshPinnedSection();
    }
}
