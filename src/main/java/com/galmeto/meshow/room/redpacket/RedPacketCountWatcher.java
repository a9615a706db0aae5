/*
 * Keeps the packet-count field of RedPacketSendActivity free of leading zeros and no higher than
 * 30 as the user types, then has the activity recompute the total. It reads and rewrites
 * packetNumInput directly instead of using the passed Editable.
 */
package com.galmeto.meshow.room.redpacket;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class RedPacketCountWatcher implements TextWatcher {

    final RedPacketSendActivity activity;

    RedPacketCountWatcher(RedPacketSendActivity activity) {
        this.activity = activity;
    }

    /**
     * Each setText below fires this watcher again from inside the call. For "05", the first pass
     * sets "5" and the nested pass leaves it alone.
     */
    public final void afterTextChanged(Editable editable) {
        // Strip a leading zero and cap the count at 30
        if(this.activity.packetNumInput.length() > 0 && this.activity.packetNumInput.getText().toString().substring(0, 1).equals("0")) {
            this.activity.packetNumInput.setText(this.activity.packetNumInput.getText().toString().substring(1));
        }

        // A lone zero empties the field and disables the send button, and the total is not
        // refreshed on this path.
        if(this.activity.packetNumInput.length() == 1 && this.activity.packetNumInput.getText().toString().equals("0")) {
            this.activity.packetNumInput.setText("");
            this.activity.sendButton.setEnabled(false);
        } else {
            // An empty field skips the cap. "45" becomes "30", with the cursor placed after the
            // last digit.
            if(!TextUtils.isEmpty(this.activity.packetNumInput.getText().toString()) && Integer.valueOf(
                this.activity.packetNumInput.getText().toString()).intValue() > 30) {
                this.activity.packetNumInput.setText("30");
                this.activity.packetNumInput.setSelection(this.activity.packetNumInput.length());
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
