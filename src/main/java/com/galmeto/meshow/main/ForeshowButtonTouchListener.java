/*
 * Gives the subscribe button a pressed look by hand. On down or move it sets white text and the
 * pressed background. On up or cancel it restores the blue text and the normal background that
 * getView sets for subscribe rows. It returns false, so the button's click listener still receives
 * the click.
 */
package com.galmeto.meshow.main;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.galmeto.goldencoastgroup.R;

final class ForeshowButtonTouchListener implements View.OnTouchListener {
    final ForeshowAdapter adapter;
    
    ForeshowButtonTouchListener(ForeshowAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            ((Button) v).setTextColor(Color.WHITE);
            v.setBackgroundResource(R.drawable.kk_send_packet_pressed_bg);
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            ((Button) v).setTextColor(adapter.activity.getResources().getColor(R.color.kk_standard_blue));
            v.setBackgroundResource(R.drawable.kk_preshow_btn_normal);
            break;
        }
        return false;
    }
}
