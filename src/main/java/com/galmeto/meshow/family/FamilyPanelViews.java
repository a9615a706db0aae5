/*
 * Holds references to the widgets of a family information panel in package-private fields, so code
 * in the package can reach them through one object. There is no logic here: every field starts
 * null and must be assigned before it is read. The signed-actor, honour and popularity ranks each
 * have a text, an icon and an avatar, while the live-time, crown and wealth ranks have only an
 * icon and an avatar, and there is one separate honour avatar.
 */
package com.galmeto.meshow.family;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.util.widget.CustomIndicator;
import com.galmeto.meshow.util.widget.CustomViewPager;
import com.galmeto.meshow.widget.RoundAngleImageView;

/**
 * 家族信息面板控件
 * */
final class FamilyPanelViews {

	/*
	 * 下面都是窗体中的视图
	 */

	/**
	 * 主内容
	 */
	RelativeLayout contentLayout;

	/**
	 * 头部
	 */
	RelativeLayout headerLayout;
	/**
	 * 尾部
	 */
	RelativeLayout footerLayout;
	/**
	 * 大头部窗体
	 */
	View headerView;
	/**
	 * 排行列表
	 */
	LinearLayout rankListLayout;
	/**
	 * 排行说明
	 */
	TextView rankTitleText;
	/**
	 * 大头部分割线
	 */
	View divider;
	/**
	 * 操作按钮
	 */
	Button actionButton;
	/**
	 * 大头部内容窗体容器
	 */
	View rankContainer;
	/**
	 * 大头部图标
	 */
	ImageView familyLogoIcon;
	/**
	 * 轮播窗体容器
	 */
	View bannerContainer;
	/**
	 * 徽章图标
	 */
	ImageView familyBadgeIcon;

	/**
	 * Has no description of its own; like the rest it stays null until assigned.
	 */
	ImageView familyCoverIcon;
	/**
	 * 图片轮播
	 */
	CustomViewPager bannerPager;
	/**
	 * 图片轮播指示器
	 */
	CustomIndicator bannerIndicator;
	/**
	 * 主内容空白指示器
	 */
	TextView emptyText;
	/**
	 * 主内容加载进度条
	 */
	ProgressBar loadingProgress;
	/**
	 * 轮播滚动进度条
	 */
	ProgressBar bannerProgress;
	/**
	 * 轮播图片
	 */
	ImageView bannerImage;
	/**
	 * 轮播默认底图
	 */
	ImageView bannerPlaceholder;
	/**
	 * 家族名
	 */
	TextView familyNameText;
	/**
	 * 族长名
	 */
	TextView leaderText;
	/**
	 * 主播数
	 */
	TextView actorNumText;
	/**
	 * 成员数
	 */
	TextView memberNumText;
	/**
	 * 家族id
	 */
	TextView familyIdText;
	/**
	 * 签约主播排名
	 */
	TextView consumeRankText;
	/**
	 * 签约主播排名图标
	 */
	ImageView consumeRankIcon;
	/**
	 * 荣誉排名
	 */
	TextView medalRankText;
	/**
	 * 荣誉排名图标
	 */
	ImageView medalRankIcon;
	/**
	 * 人气排名
	 */
	TextView popularityRankText;
	/**
	 * 人气排名图标
	 */
	ImageView popularityRankIcon;
	/**
	 * 直播时间排名
	 */
	ImageView totalLiveRankIcon;
	/**
	 * 皇冠数排名
	 */
	ImageView crownCountRankIcon;
	/**
	 * 家族财富排名
	 */
	ImageView diamondCountRankIcon;
	/**
	 * 家族说明文字
	 */
	TextView descriptionText;
	/**
	 * 操作类型文字提示
	 */
	TextView actionText;
	/**
	 * 摘要文字
	 */
	TextView summaryText;

	/**
	 * 签约主播排名头像
	 * */
	RoundAngleImageView consumeRankAvatar;
	/**
	 * 荣誉排名头像
	 * */
	RoundAngleImageView medalRankAvatar;
	/**
	 * 人气排名头像
	 * */
	RoundAngleImageView popularityRankAvatar;
	/**
	 * 直播时间排名头像
	 * */
	RoundAngleImageView totalLiveRankAvatar;
	/**
	 * 皇冠数排名头像
	 * */
	RoundAngleImageView crownCountRankAvatar;
	/**
	 * 财富排名头像
	 * */
	RoundAngleImageView diamondCountRankAvatar;

	/**
	 * 家族荣誉头像
	 * */
	RoundAngleImageView honorAvatar;

	/**
	 * The only constructor keeps the owning FamilyInfoAdapter in a final field; no widget is
	 * looked up here.
	 */
	FamilyPanelViews(FamilyInfoAdapter adapter) {
		this.panel = adapter;
	}

	/**
	 * 所属面板
	 * */
	final FamilyInfoAdapter panel;

}
