/*
 * Callback that SegmentedCheckListener calls with the view id of the newly checked segment.
 */
package com.galmeto.meshow.widget;

public interface SegmentSelectListener {
    void onSegmentSelected(int i);
}
