package com.galmeto.meshow.widget;

import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * Keeps one checked RadioButton across the rows of a table layout. A RadioGroup handles only its
 * direct children.
 */
final class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ToggleButtonGroupTableLayout group;

    private ToggleCheckListener(ToggleButtonGroupTableLayout toggleButtonGroupTableLayout) {
        this.group = toggleButtonGroupTableLayout;
    }

    /**
     * The byte argument is ignored.
     */
    ToggleCheckListener(ToggleButtonGroupTableLayout toggleButtonGroupTableLayout, byte b) {
        this(toggleButtonGroupTableLayout);
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // suppressChanges makes this listener ignore the callback fired by its own uncheck of the
        // previous button.
        if (!this.group.suppressChanges) {
            this.group.suppressChanges = true;
            // -1 means nothing was checked yet.
            if (this.group.checkedId != -1) {
                ToggleButtonGroupTableLayout.uncheckId(this.group, this.group.checkedId);
            }
            this.group.suppressChanges = false;
            // Selection listeners get the new id before checkedButton is updated.
            ToggleButtonGroupTableLayout.notifySelected(this.group, buttonView.getId());
            RadioButton rb = (RadioButton) buttonView;
            if (this.group.checkedButton != null) {
                this.group.checkedButton.setChecked(false);
            }
            rb.setChecked(true);
            this.group.checkedButton = rb;
        }
    }
}
