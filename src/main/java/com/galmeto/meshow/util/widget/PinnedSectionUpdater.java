/*
 * Runnable whose only action is to make the list recompute its pinned section header.
 */
package com.galmeto.meshow.util.widget;

final class PinnedSectionUpdater
    implements Runnable {
    final PinnedSectionListView list;

    PinnedSectionUpdater(PinnedSectionListView pinnedsectionlistview) {
        list = pinnedsectionlistview;
    }

    @Override
    public final void run() {
        list.refreshPinnedSection();
    }
}
