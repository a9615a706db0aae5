/*
 * Check-change handler for SegmentedRadioGroup. It calls clearSelection() on the group and colors
 * the newly checked button's text with the standard blue. It then passes that button's id to the
 * group's selectListener when one is set.
 */
package com.galmeto.meshow.widget;

import android.widget.RadioGroup;
import android.widget.TextView;

import com.galmeto.meshow.R;

final class SegmentedCheckListener implements RadioGroup.OnCheckedChangeListener {
    final SegmentedRadioGroup owner;

    SegmentedCheckListener(SegmentedRadioGroup segmentedRadioGroup) {
        this.owner = segmentedRadioGroup;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        this.owner.clearSelection();
        ((TextView) group.findViewById(checkedId)).setTextColor(this.owner.getResources().getColor(R.color.kk_standard_blue));
        if (this.owner.selectListener != null) {
            this.owner.selectListener.onSegmentSelected(checkedId);
        }
    }
}
