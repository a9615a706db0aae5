/*
 * Backs the dynamic message list of a MultiChatMode. It holds the messages in a MessageList, maps
 * each message to one of five row holders, and shares one AudioPlayer, image loader and avatar
 * bitmap among the rows. Row 0 can act as a paging header: while headerShown + 1 <= headerCount,
 * drawing it bumps headerShown and requests that page. Changes go through the methods below, and
 * each is followed by notifyDataSetChanged. release must be the last call.
 */
package com.galmeto.meshow.room.mode;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.dynamic.AudioPlayer;
import com.galmeto.meshow.dynamic.DynamicDetailPopup;
import com.galmeto.meshow.dynamic.DynamicEmoManager;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.room.poplayout.RoomPopper;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.widget.DialogBuilder;

import java.util.ArrayList;
import java.util.List;

final class DynamicListAdapter extends BaseAdapter {
    Context context;
    MessageList dataSource;
    /**
     * defaultBitmap is the avatar fallback used while cachedBitmap, which AvatarLoadTask fills, is
     * null.
     */
    Bitmap defaultBitmap;
    Bitmap cachedBitmap;
    /**
     * True when the room id equals the logged-in user's id. It gates addItem, pending messages and
     * the delete menu.
     */
    boolean isSelf;
    /**
     * Set once, from the first positive value passed to setHeaderCount. While it is 0 there is no
     * header row, and refreshList takes the clearing branch.
     */
    private int headerCount = 0;
    /**
     * Page number last requested; it starts at 1 and loadNextPage passes it to newUserRequest.
     */
    private int headerShown = 1;
    private ImageLoader imageOptions;
    private ImageCacheConfig pictureRequest;
    RoomPopper detailPopup;
    private DynamicEmoManager dynamicHelper;
    AudioPlayer mediaController;
    public View.OnLongClickListener longClickListener = new DynamicLongClickListener(this);
    final MultiChatMode owner;

    DynamicListAdapter(MultiChatMode owner, Context ctx, long roomId) {

        this.owner = owner;
        this.context = ctx;
        
        this.dynamicHelper = new DynamicEmoManager(ctx);
        
        this.isSelf = roomId == UserSession.getInstance().getUserId();
        this.dataSource = new MessageList(ctx, roomId, owner);
        this.mediaController = new AudioPlayer(null);

        // Row images load through imageOptions, which shows kk_dynamic_list_bg while loading and
        // displays through a cache named picture under the app's image cache dir.
        this.pictureRequest = new ImageCacheConfig("picture");
        this.pictureRequest.cacheDir = ImageCacheFactory.getCacheDir(owner.context);
        this.imageOptions = new ImageLoader(owner.context, 0, 0);
        this.imageOptions.setLoadingImage(R.drawable.kk_dynamic_list_bg);
        this.imageOptions.setImageDisplayer(new ImageDisplayer(owner.context,
                this.pictureRequest));
    }

    /**
     * Removes each message whose positive news id equals newsId and notifies after every removal;
     * ids of 0 or less never match. When the owner's adapter has no items left, the list is hidden
     * and the placeholder is shown.
     */
    static void removeItemById(DynamicListAdapter adapter, int newsId) {
        for (int index = 0; index < adapter.dataSource.size(); index++) {
            if (((RoomMessage) adapter.dataSource.getMessages().get(index)).getNewsId() > 0
                    && newsId == ((RoomMessage) adapter.dataSource.getMessages().get(index)).getNewsId()) {
                adapter.dataSource.removeMessage((RoomMessage) adapter.dataSource.getMessages().get(index));
                adapter.notifyDataSetChanged();
                if (adapter.owner.adapter.getCount() <= 0) {
                    adapter.owner.chatList.setVisibility(View.GONE);
                    adapter.owner.newsPlaceholder.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Shows a confirm dialog: the positive button runs DeleteConfirmListener for item, and the
     * negative button runs CancelDialogListener.
     */
    static void showDeleteDialog(DynamicListAdapter adapter, RoomMessage item) {
        DialogBuilder dialogBuilder = new DialogBuilder(adapter.context);
        dialogBuilder.disableCancelOnTouchOutside();
        dialogBuilder.setMessage(R.string.delete_dynamic_info);
        dialogBuilder.setPositiveButton(R.string.kk_delete_dynamic, new DeleteConfirmListener(adapter, item));
        dialogBuilder.setNegativeButton(R.string.kk_cancel, new CancelDialogListener(adapter));
        dialogBuilder.setCancelable(Boolean.valueOf(true));
        dialogBuilder.create().show();
    }

    public final void refresh() {
        this.notifyDataSetChanged();
    }

    /**
     * Only the first positive count sticks. If headerCount is already 3, a later setHeaderCount(5)
     * is ignored; a call with 0 or less leaves the field open for a later call.
     */
    public final void setHeaderCount(int count) {
        if (headerCount <= 0) {
            headerCount = count;
        }

    }

    /**
     * Updates the first message with this news id, then always notifies. commentCount 0 means one
     * new comment: a message with 5 comments ends with 6 comments and reward 12 after
     * updateItem(id, 0, 12). updateItem(id, 9, 12) sets comments to 9 and leaves the reward
     * unchanged.
     */
    public final void updateItem(long newsId, int commentCount, int rewardCount) {
        ArrayList messages = this.dataSource.getMessages();

        int index;
        for (index = 0; index < messages.size(); ++index) {
            if (newsId == ((RoomMessage) messages.get(index)).getNewsId()) {
                if (commentCount == 0) {
                    ((RoomMessage) messages.get(index)).setRewardCount(rewardCount);
                    ((RoomMessage) messages.get(index)).setCommentCount(((RoomMessage) messages.get(index)).getCommentCount() + 1);
                    break;
                }

                ((RoomMessage) messages.get(index)).setCommentCount(commentCount);
                break;
            }
        }

        this.notifyDataSetChanged();
    }

    /**
     * Ignored unless isSelf; otherwise appends the message and scrolls to the last row.
     */
    final void addItem(RoomMessage newsMsg) {
        if (this.isSelf) {
            this.dataSource.addMessage(newsMsg);
            this.notifyDataSetChanged();
            owner.chatList.setSelection(this.dataSource.size() - 1);
        }
    }

    /**
     * msgList must be mutable, because pending messages from RoomModeManager are appended to it in
     * place when isSelf. With headerCount 0 the list is cleared and refilled without scrolling;
     * otherwise loadInitialMessages runs first, and the size it leaves becomes increment.
     */
    final void refreshList(List msgList) {

        int increment = 0;
        if (headerCount == 0) {
            dataSource.clearMessages();

            if (RoomModeManager.getInstance().getPendingMessages() != null
                    && RoomModeManager.getInstance().getPendingMessages().size() > 0
                    && this.isSelf) {

                msgList.addAll(RoomModeManager.getInstance().getPendingMessages());
            }
        } else {
            if (this.dataSource.firstLoad) {
                if (RoomModeManager.getInstance().getPendingMessages() != null && RoomModeManager.getInstance().getPendingMessages().size() > 0 && this.isSelf) {
                    msgList.addAll(RoomModeManager.getInstance().getPendingMessages());
                }
            }

            this.dataSource.loadInitialMessages(msgList);
            increment = this.dataSource.size();
        }

        this.dataSource.addMessages(msgList);
        this.notifyDataSetChanged();
        if (increment > 0) {
            // Keeps the rows that were shown before near the top. With increment 20 and a final
            // size of 40, row 21 is selected.
            owner.chatList.setSelection(this.dataSource.size() - increment + 1);
        }
    }

    public final void loadNextPage() {
        // Requests page headerShown for owner.lastRoomId. getView calls this each time it draws
        // row 0 as the header.
        HttpManager.getInstance().newUserRequest(MeshowUtil.getVersionCode((Context) owner.context), owner.lastRoomId, headerShown, 20, true);
    }

    /**
     * Does nothing for a null item or when isSelf is false. The RoomPopper is created once, and a
     * new delete popup opens unless a DynamicDetailPopup is already showing, so repeated long
     * presses don't stack menus.
     */
    public final void showItemMenu(RoomMessage item) {
        if (item != null && this.isSelf) {
            if (this.detailPopup == null) {
                this.detailPopup = new RoomPopper(LayoutInflater.from(owner.context).inflate(R.layout.kk_dynamic_message_detailed_image, null));
            }

            if (!this.detailPopup.isShowing() || !(this.detailPopup.getContent() instanceof DynamicDetailPopup)) {
                DynamicDetailPopup popup = new DynamicDetailPopup(owner.context, R.string.kk_photo_operation_delete);
                popup.setClickListener(new DynamicImageClickListener(this, item));
                this.detailPopup.open(popup);
                this.detailPopup.showAt(80);
                this.detailPopup.show();
            }
        }
    }

    /**
     * Recycles the shared avatar bitmap, clears the messages and removes pending what-0 messages
     * from the owner's handler. It also releases mediaController and sets it to null, so no later
     * call may use it.
     */
    final void release() {
        if (this.cachedBitmap != null && !this.cachedBitmap.isRecycled()) {
            this.cachedBitmap.recycle();
        }

        this.cachedBitmap = null;
        this.dataSource.clearMessages();
        owner.handler.removeMessages(0);
        if (this.mediaController != null) {
            this.mediaController.release();
            this.mediaController = null;
        }

    }

    @Override
    public final int getCount() {
        return this.dataSource.size();
    }

    @Override
    public final Object getItem(int position) {
        // Items are not exposed here; rows read their message from dataSource by position.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final int getItemViewType(int position) {
        // Returns -1 for a missing message or an unknown message type, and getView rejects -1 with
        // a NullPointerException.
        int messageType = -1;
        int viewType = -1;
        if (this.dataSource.getMessage(position) != null) {
            messageType = this.dataSource.getMessage(position).getViewType();
        }

        // With headerCount 3, row 0 is type 4 while headerShown is 1 or 2, and becomes a message
        // row once headerShown reaches 3.
        if (position == 0 && this.headerShown + 1 <= this.headerCount) {
            viewType = 4;
        } else {
            // Message types 0 and 1 share the text holder, and 4 and 5 share VideoItemHolder.
            switch (messageType) {
                case 0:
                case 1:
                    viewType = 0;
                    break;
                case 2:
                    viewType = 1;
                    break;
                case 3:
                    viewType = 2;
                    break;
                case 4:
                case 5:
                    viewType = 3;
                    break;
            }
        }

        return viewType;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Bitmap bitmap = null;
        // A newly built holder gets the downloaded avatar if there is one, else the default.
        // Existing rows only change when AvatarLoadTask updates them.
        if (this.cachedBitmap == null) {
            bitmap = this.defaultBitmap;
        } else {
            bitmap = this.cachedBitmap;
        }

        int viewType = this.getItemViewType(position);
        if (viewType >= 0 && viewType <= 4) {
            MessageView viewHolder = null;
            View view = null;
            // A recycled view is reused except when it holds a header holder and this row is not a
            // header, so header views never serve message rows. The header type reuses any
            // recycled view, and the cast runs only on a non-null convertView.
            if (convertView == null || viewType == 4 || !((MessageView) convertView.getTag() instanceof HeaderItemHolder)) {
                view = convertView;
            }

            RoomMessage msg;
            if (view == null) {
                switch (viewType) {
                    case 0:
                        viewHolder = new TextItemHolder(owner.context, bitmap, dynamicHelper, this.imageOptions);
                        viewHolder.bindDynamic(this.mediaController);
                        break;
                    case 1:
                        viewHolder = new PhotoItemHolder(owner.context, bitmap, dynamicHelper, this.imageOptions);
                        viewHolder.bindDynamic(this.mediaController);
                        break;
                    case 2:
                        viewHolder = new VideoDynamicHolder(owner.context, bitmap, dynamicHelper, this.imageOptions);
                        viewHolder.bindDynamic(this.mediaController);
                        break;
                    case 3:
                        viewHolder = new VideoItemHolder(owner.context, bitmap, dynamicHelper, this.imageOptions);
                        viewHolder.bindDynamic(this.mediaController);
                        break;
                    case 4:
                        viewHolder = new HeaderItemHolder(owner.context);
                }

                view = viewHolder.getView();
                view.setTag(viewHolder);
            } else {
                viewHolder = (MessageView) view.getTag();
            }

            if (viewType != 4) {
                view.setOnClickListener(owner.clickListener);
                viewHolder.setOnLongClickListener(this.longClickListener);
            }

            // The header row requests the next page and returns without binding a message or
            // attaching click handlers.
            if (position == 0) {
                if (this.headerShown + 1 <= this.headerCount) {
                    ++this.headerShown;
                    this.loadNextPage();
                    return view;
                }

                // Row 0 always takes the owner's current path prefixes. Other rows are filled only
                // when all three prefixes are empty, so prefixes a message already has are kept.
                msg = this.dataSource.getMessage(position);
                msg.setSender(owner.newsCallback);
                msg.setMediaPathPrefixAlt(owner.mediaUrlPrefix);
                msg.setPathPrefix(owner.pathPrefix);
                msg.setMediaPathPrefix(owner.mediaPathPrefix);
            } else {
                msg = this.dataSource.getMessage(position);
                msg.setSender(owner.newsCallback);
                if (TextUtils.isEmpty(msg.getPathPrefix()) && TextUtils.isEmpty(msg.getMediaPathPrefixAlt())
                        && TextUtils.isEmpty(msg.getMediaPathPrefix())) {
                    msg.setMediaPathPrefixAlt(owner.mediaUrlPrefix);
                    msg.setPathPrefix(owner.pathPrefix);
                    msg.setMediaPathPrefix(owner.mediaPathPrefix);
                }
            }

            viewHolder.unbind(msg);
            return view;
        } else {
            throw new NullPointerException("tyep is error");
        }
    }

    @Override
    public final int getViewTypeCount() {
        // Must equal the number of holder types 0 to 4 returned by getItemViewType.
        return 5;
    }
}
