/*
 * Opens the photo viewer when a chat image is tapped. Every image message in the chat becomes a
 * PhotoInfo in list order, and the tapped one sets the start index. The clicked view's tag must
 * hold its ChatImageMessage, and the list is walked while holding adapter.lock.
 */
package com.galmeto.meshow.news.chat;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.galmeto.meshow.chat.message.ChatImageMessage;
import com.galmeto.meshow.chat.message.ChatMessage;
import com.galmeto.meshow.imageviewer.NewPhotoViewer;
import com.galmeto.meshow.model.PhotoInfo;

import java.util.ArrayList;

/**
 * 聊天界面图片监听器
 */
final class PhotoPreviewClickListener implements OnClickListener {
    /**
     * 适配器的引用
     */
    final ChatAdapter adapter;

    /**
     * 构造器
     * @param chatAdapter
     */
    PhotoPreviewClickListener(final ChatAdapter chatAdapter) {
        adapter = chatAdapter;
    }

    @Override
    public final void onClick(final View view) {
        synchronized (adapter.lock) {
            ChatImageMessage imageView;
            // A view with no image tag still opens the viewer, starting at index 0.
            if (view.getTag() != null && view.getTag() instanceof ChatImageMessage) {
                imageView = (ChatImageMessage) view.getTag();
            } else {
                imageView = null;
            }
            ArrayList<PhotoInfo> photoList = new ArrayList<PhotoInfo>();
            int position = 0;
            // idx counts image messages only, so other messages do not shift the start: for
            // [image, text, image], tapping the second image gives viewStart 1.
            int idx = 0;
            for (ChatMessage message : adapter.msgList) {
                if (message instanceof ChatImageMessage) {
                    PhotoInfo photo = new PhotoInfo();
                    photo.setOriginalUrl(((ChatImageMessage) message).getOriginalUrl());
                    photo.setThumbUrl(((ChatImageMessage) message).getThumbUrl());
                    photoList.add(photo);
                    // 如果是点击的图片，则赋为当前位置
                    if (message.equals(imageView)) {
                        position = idx;
                    }
                    idx++;
                }
            }

            Intent intent = new Intent(adapter.context, NewPhotoViewer.class);
            intent.putExtra("photos", photoList);
            intent.putExtra("viewStart", position);
            adapter.context.startActivity(intent);
        }
    }
}
