/*
 * Reacts to three broadcast actions by updating the HD room controller. Battery changes go to its
 * jsonHandler as a message carrying the percent, while clock ticks and connectivity changes act on
 * its views directly. Any other action is ignored.
 */
package com.galmeto.meshow.room;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Message;

import java.util.Date;

/**
 * Feeds the HD status bar: the battery level (35 while charging or full, 36 while discharging,
 * arg1 the percent), the clock on every minute tick and the network icon.
 */
final class BatteryReceiver extends BroadcastReceiver {
    final HdRoomController roomUi;

    BatteryReceiver(HdRoomController roomUi) {
        this.roomUi = roomUi;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            // When the intent has no scale, the default of 100 makes the level count as a percent.
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            // Only discharging and not charging pick message 36. Charging, full, unknown and every
            // other status pick message 35.
            Message msg = roomUi.jsonHandler.obtainMessage(status == BatteryManager.BATTERY_STATUS_DISCHARGING
                    || status == BatteryManager.BATTERY_STATUS_NOT_CHARGING ? 36 : 35);
            // Turns the level into a percent. For example, level 45 with scale 50 gives 90. A
            // scale of 0 or less uses the raw level, so no division by zero happens.
            msg.arg1 = scale > 0 ? level * 100 / scale : level;
            roomUi.jsonHandler.sendMessage(msg);
        } else if (Intent.ACTION_TIME_TICK.equals(action)) {
            roomUi.timeText.setText(roomUi.timeFormat.format(new Date(System.currentTimeMillis())));
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            roomUi.updateWifiIcon();
        }
    }
}
