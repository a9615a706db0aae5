/*
 * Caches the widgets of one family card so FamilyListAdapter can reuse an inflated row through its
 * view tag.
 */
package com.galmeto.meshow.family;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/*
 * 家族列表项viewholder
 */
final class FamilyItemHolder {

	/**
	 * 点击区域
	 * */
	View clickArea;
	
	/**
	 * 海报
	 * */
	ImageView posterImage;
	
	/**
	 * 族长
	 * */
	TextView leaderText;
	
	/**
	 * 家族名
	 * */
	TextView familyNameText;
	
	/**
	 * 主播数
	 * */
	TextView actorNumText;
	
	/**
	 * 成员数
	 * */
	TextView memberNumText;
	
	private FamilyItemHolder(FamilyListAdapter adapter) {
		this.adapter = adapter;
	} 

	/**
	 * The byte argument is ignored; this only forwards to the private constructor.
	 */
	FamilyItemHolder(FamilyListAdapter adapter, byte b) {
		this(adapter);
	}

	
	
	/**
	 * 父
	 * */
	final FamilyListAdapter adapter;
}
