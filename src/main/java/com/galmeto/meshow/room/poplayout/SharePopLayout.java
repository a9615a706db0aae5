/*
 * Builds the share popup for a room, a dynamic item or a plain link, keeping the data in a
 * ShareMessage and the context, source and WeChat API in package-visible fields that the
 * per-channel listeners and exit callbacks read and write. Each channel listener sets a channel,
 * notifies clickListener, then either opens WXEntryActivity through shareToWechat, ShareActivity
 * through openShareActivity, QQ or SMS. setClickListener should come before getView, because the
 * cancel button binds the field's value at that moment and every channel handler calls it.
 */
package com.galmeto.meshow.room.poplayout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.model.DynamicItem;
import com.galmeto.meshow.model.UserCardInfo;
import com.galmeto.meshow.model.ShareMessage;
import com.galmeto.meshow.room.openplatform.share.ShareActivity;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.File;

/**
 * 分享布局
 */
public class SharePopLayout implements PopupContent {
	private final String tag = SharePopLayout.class.getSimpleName();
	ShareMessage shareInfo;
	private int titleHeight;
	private View rootView;
	private GiftPanelController viewHolder;
	OnClickListener clickListener;
	int shareType;
	Context context;
	int shareSource;
	IWXAPI wxApi;
	private final int wxSupportVersion = 0x21020001;

	private OnClickListener weiboListener = new WeiboShareClickListener(this);
	private OnClickListener circleListener = new WechatCircleClickListener(this);
	private OnClickListener friendListener = new WechatFriendClickListener(this);

	private OnClickListener qqListener = new QqShareClickListener(this);
	private OnClickListener smsListener = new SmsShareClickListener(this);

	/**
	 * Room constructor: the avatar URL goes into sender, which later serves as the image, the
	 * anchor flag is true for actor level above 0, and the channel starts as the room type until a
	 * share button overwrites it.
	 */
	public SharePopLayout(Context context, UserCardInfo roomInfo,	int source) {
		this.context = context;
		this.shareSource = source;
		this.shareInfo = new ShareMessage();
		this.shareInfo.setKind(shareSource);
		this.shareInfo.setSender(roomInfo.getAvatarUrl());
		this.shareInfo.setUserName(roomInfo.getNickname());
		this.shareInfo.setRoomId(roomInfo.getRoomId());
		this.shareInfo.setAnchor(roomInfo.getActorLevel() > 0);
		this.shareInfo.setChannel(roomInfo.getRoomType());
	}

	/**
	 * Dynamic item constructor, always with source 9; a null item leaves only the room data.
	 */
	public SharePopLayout(Context context, UserCardInfo roomInfo, DynamicItem dItem) {
		//初始化
		this(context, roomInfo, 9);

		if(null != dItem){
			shareInfo.setNumber(dItem.getNewsId());
			shareInfo.setContent(dItem.getContent());

			//设置图标，优先本地
			if (!TextUtils.isEmpty(dItem.getImageUrl())) {
				shareInfo.setSender(dItem.getImageUrl());
			} else if (!TextUtils.isEmpty(dItem.getPhotoUrl())) {
				shareInfo.setSender(dItem.getPhotoUrl());
			} 
			// The first cached file among the image, big image, thumb and photo URLs decides the
			// sender, e.g. with only the thumb cached, sender becomes the thumb URL and the
			// message is marked shared.
			if (hasLocalFile(dItem.getImageUrl())) {
				shareInfo.setSender(dItem.getImageUrl());
			} else if (hasLocalFile(dItem.getBigImageUrl())) {
				shareInfo.setSender(dItem.getBigImageUrl());
			} else if (hasLocalFile(dItem.getThumbUrl())) {
				shareInfo.setSender(dItem.getThumbUrl());
				shareInfo.markShared();
			} else if (hasLocalFile(dItem.getPhotoUrl())) {
				shareInfo.setSender(dItem.getPhotoUrl());
				shareInfo.markShared();
			}
			
			// Media types 4 and 5 are confirmed and marked shared whatever images were found.
			if(dItem.getMediaType() == 5 || dItem.getMediaType() == 4){
				shareInfo.confirm();
				shareInfo.markShared();
			}


		}
	}

	/**
	 * Link constructor with source 8: an empty link falls back to the app name, the title is
	 * stored as the share URL, and the footer holds the image URL that the QQ and WeChat paths
	 * use.
	 */
	public SharePopLayout(Context context, String link, String prefix,
			String title, String footer) {
		this.context = context;
		this.shareSource = 8;
		this.shareInfo = new ShareMessage();
		this.shareInfo.setKind(shareSource);
		link = TextUtils.isEmpty(link) ? context
				.getString(R.string.app_name) : link;
		this.shareInfo.setLink(link);
		this.shareInfo.setPrefix(prefix);
		this.shareInfo.setShareUrl(title);
		this.shareInfo.setFooter(footer);
	}

	/**
	 * The message's anchor flag carries the circle choice for WeChat.
	 */
	void setShareToCircle(boolean toCircle) {
		shareInfo.setAnchor(toCircle);
	}

	/**
	 * 判断URL对应的文件是否存在本地
	 *
	 */
	private boolean hasLocalFile(String url) {
		// Tests the cache path derived from the URL, not the URL itself.
		return !TextUtils.isEmpty(url)
				&& new File(MeshowUtil.getCachedPicturePath(context, url))
				.exists();
	}

	/**
	 * 微信分享
	 */
	final void shareToWechat(boolean isToCircleOfFriend) {
		// The default share picture must exist on disk; otherwise only an error is logged and no
		// activity opens.
		String path = AppPaths.shareDefaultPicPath;
		File sender = new File(path);
		// 文件不存在直接返回
		if (!sender.exists()) {
			Logger.error("TAG", "file not find....path=" + path);
		} else {
			Intent intent = new Intent(context, WXEntryActivity.class);
			intent.putExtra("loginType", "wechat_share");
			intent.putExtra("share", shareInfo);
			String smallThumb = ((Activity) context).getIntent()
					.getStringExtra("small_thumb");
			smallThumb = MeshowUtil.getCachedPicturePath(context, smallThumb);
			intent.putExtra("small_thumb", smallThumb);

			intent.putExtra("isToCircle", isToCircleOfFriend);
			context.startActivity(intent);
		}
	}

	final void openShareActivity() {
		Intent intent = new Intent(context, ShareActivity.class);
		String cachedFile;
		String thumbPath;
		String localPath;
		// Rewrites sender from a URL to a local file path according to the source, before
		// ShareActivity receives the message.
		switch (shareSource) {
		case 8:
		{
			if (!TextUtils.isEmpty(shareInfo.getFooter())) {
				// This path matches ThumbDownloadTask's destination, so it names the footer image
				// once that task has finished; the file's existence is not checked here.
				localPath = AppPaths.pictureDir
						+ shareInfo.getFooter().hashCode();
				shareInfo.setSender(localPath);
			}
		}
			break;
		case 4: {
			shareInfo.setUserName(shareInfo.getUserName());
			shareInfo.setRoomId(shareInfo.getRoomId());
			thumbPath = ((Activity) context).getIntent().getStringExtra(
					"small_thumb");
			// Prefers the cached small_thumb; otherwise it uses the avatar cache entry named by
			// the sender's hash, or null when that file is absent, e.g. with no cache and no
			// avatar file, sender ends up null.
			String filePath = MeshowUtil.getCachedPicturePath(context, thumbPath);
			if (filePath == null && shareInfo.getSender() != null) {
				filePath = AppPaths.avatarDir
						+ shareInfo.getSender().hashCode();
				Logger.info(tag, "SHARE SHARE_TYPE_ACTOR filePath= " + filePath);
				if (!new File(filePath).exists()) {
					// cached file not exist, return null
					filePath = null;
				}
			}
			shareInfo.setSender(filePath);
		}
			break;
		case 6:
			shareInfo.setUserName(shareInfo.getUserName());
			shareInfo.setRoomId(shareInfo.getRoomId());
			shareInfo.setMatchName(shareInfo.getMatchName());
			thumbPath = ((Activity)context).getIntent().getStringExtra("small_thumb");
			String filePath= MeshowUtil.getCachedPicturePath(context, thumbPath);
			if(filePath == null && shareInfo.getSender() != null)
			{
				filePath = AppPaths.avatarDir + shareInfo.getSender().hashCode();
				if(!new File(filePath).exists())
				{
					//cached file not exist, return null
					filePath =  null;
				}
			}
			shareInfo.setSender(filePath);
			break;
		case 9: {
			// Sender becomes its cached file when one exists, otherwise null so that no image is
			// sent.
			if (shareInfo.getSender() != null) {
				cachedFile = MeshowUtil.getCachedPicturePath(context, shareInfo
						.getSender());
				if (new File(cachedFile).exists()) {
					shareInfo.setSender(cachedFile);
				} else
					shareInfo.setSender(null);
			}
		}
			break;

		default:
			break;
		}

		intent.putExtra("share", shareInfo);
		context.startActivity(intent);
	}

	final String getShareText() {
		// Used by the QQ and SMS handlers; returns null when shareInfo is null.
		return shareInfo != null ? ShareMessage.buildShareText(context,
				shareInfo) : null;
	}

	@Override
	public View getView() {
		if (rootView != null) {
			return rootView;
		}
		LayoutInflater inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(R.layout.kk_room_pop_share_layout, null);
		rootView.findViewById(R.id.weixin_share_friend).setOnClickListener(
				friendListener);
		rootView.findViewById(R.id.weixin_share_circle).setOnClickListener(
				circleListener);
		rootView.findViewById(R.id.qq_share).setOnClickListener(qqListener);
		rootView.findViewById(R.id.weibo_share).setOnClickListener(
				weiboListener);
		rootView.findViewById(R.id.sms_share).setOnClickListener(smsListener);

		rootView.findViewById(R.id.cancel_btn).setOnClickListener(
				clickListener);
		viewHolder = new GiftPanelController(
				rootView.findViewById(R.id.rootview));

		LinearLayout titleLayout = (LinearLayout) rootView
				.findViewById(R.id.sharetitlelayout);
		// Measuring the title with unspecified specs gives its natural height, which getHeight
		// subtracts.
		titleLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		titleHeight = titleLayout.getMeasuredHeight();
		return rootView;
	}

	public final void setClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onHidden() {
		// shareInfo and context are kept, so the message outlives hiding.
		rootView = null;
		clickListener = null;
		weiboListener = null;
		friendListener = null;
		qqListener = null;
		smsListener = null;
		wxApi = null;
	}

	@Override
	public int getYOffset() {
		return 0;
	}

	@Override
	public int getHeight() {
		// The height is the long side minus 265 dp and the title height, e.g. 1920 - (265*3 + 120)
		// = 1005 px at density 3.
		return (int) (AppPaths.screenLongSide - (265f
				* AppPaths.displayDensity + titleHeight));
	}

	@Override
	public int getWidth() {
		return LayoutParams.MATCH_PARENT;
	}

	@Override
	public int getAnimationStyle() {
		return R.style.KKRoomPopupShareAnimation;
	}

	@Override
	public Drawable getBackground() {
		return context.getResources().getDrawable(R.drawable.kk_share_dialog_bg);
	}
}
