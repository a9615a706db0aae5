/*
 * Binds a VideoDynamic to a list row and wires its clicks. unbind fills the views, and for an item
 * not at status 10 it registers this holder as the item's listener. onSendComplete and
 * onSendFailed attach the handlers that fit a finished or a failed send, and unbind calls
 * onSendComplete itself for status 10. Those handlers call openDetail or read mediaItem,
 * dynamicListener and context, so unbind and bindDynamic must run before the row is clicked.
 */
package com.galmeto.meshow.room.mode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.dynamic.AudioPlayer;
import com.galmeto.meshow.dynamic.DynamicEmoManager;
import com.galmeto.meshow.dynamic.MessageDetailedImage;
import com.galmeto.meshow.model.DynamicItem;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageLoader;

public class VideoDynamicHolder extends PictureAudioView{
	private static final String TAG = VideoDynamicHolder.class.getSimpleName();

	VideoDynamic mediaItem;

	AudioPlayer dynamicListener;
	
	public  VideoDynamicHolder(Context ctx, Bitmap thumb,DynamicEmoManager emoManager,ImageLoader imageLoader) {
		super(ctx,thumb,emoManager,imageLoader);
	
	}

	@Override
	public final void setOnLongClickListener(View.OnLongClickListener ll){
		// The listener is only stored here; onSendComplete and onSendFailed put it on msgLayout.
		longClickListener=ll;
	}
	
	@Override
	public final void bindDynamic(AudioPlayer aPlayer){
		// openDetail stops this player only when it is playing. OpenVideoClickListener calls stop
		// on it directly, so it must be bound before the video image is clicked.
		dynamicListener = aPlayer;
	}
	
	@Override
	public final void unbind(RoomMessage curMessage){
		super.unbind(curMessage);
		// Messages of any other type only get super.unbind, and mediaItem keeps its previous
		// value.
		if(curMessage instanceof VideoDynamic){
			this.mediaItem = (VideoDynamic) curMessage;
			this.sendingIcon.clearAnimation();
			this.sendingIcon.setVisibility(View.INVISIBLE);
			msgLayout.setTag(this.mediaItem);
			playButton.setVisibility(View.VISIBLE);

			// Status 10 shows the remote thumbnail (or the default background when there is no
			// thumbnail path) and enables the click handlers. Any other status attaches this
			// holder for send updates, posts message 1 with the send state, and shows the local
			// file image.
			if(mediaItem.getStatus()==10){
				if(TextUtils.isEmpty(mediaItem.getThumbnailPath())){
					msgImage.setBackgroundResource(R.drawable.kk_dynamic_list_bg);
				}else
					imageLoader.loadImage(mediaItem.getPathPrefix() + mediaItem.getThumbnailPath(), msgImage);
				
				
				onSendComplete();	
			}else{
				sendingIcon.setVisibility(View.VISIBLE);
				this.mediaItem.setListener(this);
				int itemState = mediaItem.getSendState();

				Message msgHandler = handler.obtainMessage(
						1, itemState, 0);
				handler.sendMessage(msgHandler);
				
				// The picture comes from the local file path returned by getTextByType(0).
				msgImage.setImageDrawable(BitmapDrawable.createFromPath(mediaItem.getTextByType(0)));
			}
		
			this.audioText.setVisibility(View.GONE);
			this.audioImage.setVisibility(View.GONE);

			loveText.setText(MeshowUtil.formatCount(this.mediaItem
					.getRewardCount()));
			commentText.setText(String.valueOf(this.mediaItem
					.getCommentCount()));

			// The size argument is 36 scaled by displayDensity and truncated, e.g. 36 x 1.5 gives
			// 54.
			messageText.setText(this.emoManager.toSpannable(
					(int)(36 * AppPaths.displayDensity), mediaItem.getContent()));

			if (this.mediaItem.isEnabled()) {
				timeTag.setVisibility(View.VISIBLE);
				timeTag.setText(ChatTimeFormatter.formatChatTime(context,
						this.mediaItem.getPublishTime()));
				
			} else {
				timeTag.setVisibility(View.GONE);
			}
			
		}
	}
	
	public final void openDetail(boolean pickComment) {
		// Needs a bound mediaItem with sender info. A playing player is stopped before the detail
		// screen opens.
		if (dynamicListener != null && dynamicListener.isPlaying()) {
			dynamicListener.stop();
		}

		DynamicItem dynamicItem = new DynamicItem();
		dynamicItem.setUserId(mediaItem.getSenderInfo().getUserId());
		dynamicItem.setNickname(mediaItem.getSenderInfo().getNickname());
		dynamicItem.setNewsId(mediaItem.getNewsId());
		dynamicItem.setContent(mediaItem.getContent());
		dynamicItem.setPublishTime(mediaItem.getPublishTime());
		dynamicItem.setSenderLevel(mediaItem.getSenderInfo().getLevel());
		dynamicItem.setCommentCount(mediaItem.getCommentCount());
		dynamicItem.setRewardCount(mediaItem.getRewardCount());
		dynamicItem.setSenderRichLevel(mediaItem.getSenderInfo().getRichLevel());
		dynamicItem.setSenderGender(mediaItem.getSenderInfo().getGender());
		// The image and thumb urls are both built from imagePath.
		dynamicItem.setImageUrl(mediaItem.getPathPrefix() + mediaItem.getImagePath());
		dynamicItem.setThumbUrl(mediaItem.getPathPrefix() + mediaItem.getImagePath());
		dynamicItem.setThumbnailUrl(mediaItem.getPathPrefix() + mediaItem.getThumbnailPath());
		dynamicItem.setLargeImageUrl(mediaItem.getPathPrefix() + mediaItem.getLargeImagePath());
		dynamicItem.setFeedType(0);
		dynamicItem.setViewType(mediaItem.getViewType());
		dynamicItem.setMediaDuration(mediaItem.getMediaDuration());
		// Unlike buildFeedItem, the media url here carries mediaPathPrefix.
		dynamicItem.setMediaUrl(mediaItem.getMediaPathPrefix()+mediaItem.getMediaUrl());
		dynamicItem.setSenderBadge(mediaItem.getSenderInfo().getBadge());
		Intent intent = new Intent(context, MessageDetailedImage.class);
		Bundle bundle = new Bundle();
		// MessageDetailedImage receives the copy under "userDynamic" and the pickComment flag
		// under "comment".
		bundle.putSerializable("userDynamic", dynamicItem);
		intent.putExtra("comment", pickComment);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	@Override
	public final int getMessageType(){
		// Returns the bound item's news id, so mediaItem must already be set by unbind.
		return this.mediaItem.getNewsId();
	}
	
	@Override
	public final void onSendComplete(){
		// The thumbnail opens the video, commentLayout opens the detail screen with the comment
		// bar, msgLayout opens it without the bar, and long press is restored.
		msgImage.setOnClickListener(new OpenVideoClickListener(this));
		loveLayout.setOnClickListener(clickListener);
		commentLayout.setOnClickListener(new DetailClickListener(this));
		msgLayout.setOnClickListener(new CommentClickListener(this));
		msgLayout.setTag(mediaItem);
		msgLayout.setOnLongClickListener(longClickListener);
	}
	
	@Override
	public final void onSendFailed(){
		// Wires the long press and a RetryClickListener on the sending icon; that listener clears
		// both again when a retry starts.
		msgLayout.setTag(mediaItem);
		msgLayout.setOnLongClickListener(longClickListener);
		sendingIcon.setOnClickListener(new RetryClickListener(this));
	}
}
