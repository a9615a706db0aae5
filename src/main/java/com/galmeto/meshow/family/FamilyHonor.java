/*
 * Shows six family ranks, each read from its own int extra, in three layout rows named item, item2
 * and item3. Each row has a left cell (icon, type, rank) and a right cell (icon2, type2, rank2),
 * which a FamilyHonorHolder's leftHolder and rightHolder point at. onCreate binds the cells, then
 * sets each icon's background, type label and formatted rank. The pairs are consume and popularity
 * in item, medal and total live in item2, and crown and diamond count in item3. The rank values
 * are fixed at creation, and the activity's only other work is MobclickAgent's pause and resume
 * calls.
 */
package com.galmeto.meshow.family;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.umeng.analytics.MobclickAgent;

public class FamilyHonor extends Activity{
	private int consumeRank;
	private int popularityRank;
	private int medalRank;
	private int totalLiveRank;
	private int crownCountRank;
	private int diamondCountRank;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_family_honor);
		// A missing extra leaves -1, which is then formatted into the text like any other rank.
		consumeRank = getIntent().getIntExtra("consumeRank", -1);
		popularityRank = getIntent().getIntExtra("popularityRank", -1);
		medalRank = getIntent().getIntExtra("medalRank", -1);
		totalLiveRank = getIntent().getIntExtra("totalLiveRank", -1);
		crownCountRank = getIntent().getIntExtra("crownCountRank", -1);
		diamondCountRank = getIntent().getIntExtra("diamondCountRank", -1);
		TextView titleText = (TextView) findViewById(R.id.kk_title_text);
		titleText.setText(R.string.title_family_honor);
		ImageView leftBtn = (ImageView) findViewById(R.id.left_bt);
		leftBtn.setOnClickListener(new FamilyHonorCloseListener(this));
		findViewById(R.id.right_bt).setVisibility(View.GONE);
		// Each lookup first finds the row and then searches inside it, because the three rows
		// reuse the same child ids; searching the whole activity would return the first row's
		// views every time.
		FamilyHonorHolder holder = new FamilyHonorHolder(this);
		holder.leftHolder.icon = (ImageView) findViewById(R.id.item).findViewById(R.id.icon);
		holder.leftHolder.typeText = (TextView) findViewById(R.id.item).findViewById(R.id.type);
		holder.leftHolder.rankText = (TextView) findViewById(R.id.item).findViewById(R.id.rank);
		holder.rightHolder.icon = (ImageView) findViewById(R.id.item).findViewById(R.id.icon2);
		holder.rightHolder.typeText = (TextView) findViewById(R.id.item).findViewById(R.id.type2);
		holder.rightHolder.rankText = (TextView) findViewById(R.id.item).findViewById(R.id.rank2);
		FamilyHonorHolder holder2 = new FamilyHonorHolder(this);
		holder2.leftHolder.icon = (ImageView) findViewById(R.id.item2).findViewById(R.id.icon);
		holder2.leftHolder.typeText = (TextView) findViewById(R.id.item2).findViewById(R.id.type);
		holder2.leftHolder.rankText = (TextView) findViewById(R.id.item2).findViewById(R.id.rank);
		holder2.rightHolder.icon = (ImageView) findViewById(R.id.item2).findViewById(R.id.icon2);
		holder2.rightHolder.typeText = (TextView) findViewById(R.id.item2).findViewById(R.id.type2);
		holder2.rightHolder.rankText = (TextView) findViewById(R.id.item2).findViewById(R.id.rank2);
		FamilyHonorHolder holder3 = new FamilyHonorHolder(this);
		holder3.leftHolder.icon = (ImageView) findViewById(R.id.item3).findViewById(R.id.icon);
		holder3.leftHolder.typeText = (TextView) findViewById(R.id.item3).findViewById(R.id.type);
		holder3.leftHolder.rankText = (TextView) findViewById(R.id.item3).findViewById(R.id.rank);
		holder3.rightHolder.icon = (ImageView) findViewById(R.id.item3).findViewById(R.id.icon2);
		holder3.rightHolder.typeText = (TextView) findViewById(R.id.item3).findViewById(R.id.type2);
		holder3.rightHolder.rankText = (TextView) findViewById(R.id.item3).findViewById(R.id.rank2);
		// The icon is set as the background, not the image content.
		holder.leftHolder.icon.setBackgroundResource(R.drawable.kk_family_consume_rank);
		holder.rightHolder.icon.setBackgroundResource(R.drawable.kk_family_popularity_rank);
		holder2.leftHolder.icon.setBackgroundResource(R.drawable.kk_family_medalr_ank);
		holder2.rightHolder.icon.setBackgroundResource(R.drawable.kk_family_totallive_rank);
		holder3.leftHolder.icon.setBackgroundResource(R.drawable.kk_family_crowncount_rank);
		holder3.rightHolder.icon.setBackgroundResource(R.drawable.kk_family_diamondcount_rank);
		// The diamond count rank in holder3's right cell is labelled with
		// family_honor_type_bigcrown.
		holder.leftHolder.typeText.setText(R.string.family_honor_type_consume);
		holder.rightHolder.typeText.setText(R.string.family_honor_type_pop);
		holder2.leftHolder.typeText.setText(R.string.family_honor_type_medal);
		holder2.rightHolder.typeText.setText(R.string.family_honor_type_time);
		holder3.leftHolder.typeText.setText(R.string.family_honor_type_crown);
		holder3.rightHolder.typeText.setText(R.string.family_honor_type_bigcrown);
		// Each rank is passed as a format argument to family_honor_character, so consumeRank 5
		// yields that string with 5 filled in.
		holder.leftHolder.rankText.setText(getString(R.string.family_honor_character, consumeRank));
		holder.rightHolder.rankText.setText(getString(R.string.family_honor_character, popularityRank));
		holder2.leftHolder.rankText.setText(getString(R.string.family_honor_character, medalRank));
		holder2.rightHolder.rankText.setText(getString(R.string.family_honor_character, totalLiveRank));
		holder3.leftHolder.rankText.setText(getString(R.string.family_honor_character, crownCountRank));
		holder3.rightHolder.rankText.setText(getString(R.string.family_honor_character, diamondCountRank));
	}
	
	@Override
	protected void onPause() {
		// MobclickAgent.onPause here is paired with MobclickAgent.onResume in onResume.
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
