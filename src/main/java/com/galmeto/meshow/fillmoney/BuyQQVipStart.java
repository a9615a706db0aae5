package com.galmeto.meshow.fillmoney;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;

/**
 * The QQ noble offer from the room's gift rules: what it gives, and a buy button that goes to the
 * payment methods.
 */
public class BuyQQVipStart extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_buy_qq_vip);
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_room_gift_belong_qq);
		findViewById(R.id.left_bt).setOnClickListener(new BackClickListener(this));
		findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);
		findViewById(R.id.buy_button).setOnClickListener(new BuyClickListener(this));
	}
}
