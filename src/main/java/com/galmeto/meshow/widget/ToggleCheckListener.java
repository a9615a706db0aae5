/*
 * Checked-change handler that makes the buttons of a ToggleButtonGroupTableLayout exclusive. A new
 * check unchecks the previously recorded id, reports the new id and keeps checkedButton pointing
 * at the button just checked.
 */
package com.galmeto.meshow.widget;

import android.widget.CompoundButton;
import android.widget.RadioButton;

final class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ToggleButtonGroupTableLayout group;

    private ToggleCheckListener(ToggleButtonGroupTableLayout toggleButtonGroupTableLayout) {
        this.group = toggleButtonGroupTableLayout;
    }

    ToggleCheckListener(ToggleButtonGroupTableLayout toggleButtonGroupTableLayout, byte b) {
        this(toggleButtonGroupTableLayout);
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // changing makes this listener ignore the callback fired by its own uncheck of the
        // previous button.
        if (!this.group.changing) {
            this.group.changing = true;
            // A checkedValue of -1 means nothing is recorded yet, so there is nothing to uncheck.
            if (this.group.checkedValue != -1) {
                ToggleButtonGroupTableLayout.uncheckById(this.group, this.group.checkedValue);
            }
            this.group.changing = false;
            // The new id is reported only after changing is cleared.
            ToggleButtonGroupTableLayout.notifyCheckedValue(this.group, buttonView.getId());
            // isChecked is never read, so this block runs on any state change that arrives while
            // changing is false.
            RadioButton rb = (RadioButton) buttonView;
            if (this.group.checkedButton != null) {
                this.group.checkedButton.setChecked(false);
            }
            rb.setChecked(true);
            this.group.checkedButton = rb;
        }
    }
}
