/*
 * Keeps the red-packet amount field of RedPacketSendActivity free of leading zeros and no higher
 * than 1000 as the user types, then has the activity recompute the total. It reads and rewrites
 * the activity's giftNumInput directly rather than the passed Editable.
 */
package com.galmeto.meshow.room.redpacket;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class RedPacketAmountWatcher implements TextWatcher {

    final RedPacketSendActivity activity;

    RedPacketAmountWatcher(RedPacketSendActivity activity) {
        this.activity = activity;
    }

    /**
     * Each setText below changes the field again, so Android calls this watcher again from inside
     * the call. For "007", the first pass sets "07" and the nested pass sets "7".
     */
    public final void afterTextChanged(Editable editable) {
        // Strip a leading zero and cap the amount at 1000
        if(this.activity.giftNumInput.length() > 0 && this.activity.giftNumInput.getText().toString().substring(
            0, 1).equals("0")) {
            this.activity.giftNumInput.setText(this.activity.giftNumInput.getText().toString().substring(1));
        }

        // A lone zero clears the field and disables sending, and the total is not refreshed on
        // this path.
        if(this.activity.giftNumInput.length() == 1 && this.activity.giftNumInput.getText().toString().equals("0")) {
            this.activity.giftNumInput.setText("");
            this.activity.sendButton.setEnabled(false);
        } else {
            // An empty field skips the cap. "1500" becomes "1000", and the cursor moves to the end
            // so typing continues after the last digit.
            if(!TextUtils.isEmpty(this.activity.giftNumInput.getText().toString()) && Integer.valueOf(
                this.activity.giftNumInput.getText().toString()).intValue() > 1000) {
                this.activity.giftNumInput.setText("1000");
                this.activity.giftNumInput.setSelection(this.activity.giftNumInput.length());
            }

            RedPacketSendActivity.refreshTotalAmount(this.activity);
            return;
        }
    }

    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
