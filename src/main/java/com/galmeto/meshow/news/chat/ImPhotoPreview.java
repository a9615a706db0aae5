package com.galmeto.meshow.news.chat;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.galmeto.goldencoastgroup.R;

/**
 * Shows the picked photo (extra "path") compressed to 1080 px; "send" returns the compressed
 * file's path as the result (request 1003 of the chat input panel).
 */
public class ImPhotoPreview extends Activity {
    Handler handler;
    String photoPath;
    ImageView photoView;
    boolean photoReady;
    private View sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_im_photo_preview);
        handler = new PhotoPreviewHandler(this);
        photoPath = getIntent().getStringExtra("path");
        photoView = (ImageView) findViewById(R.id.photo);
        sendButton = findViewById(R.id.send_btn);
        sendButton.setOnClickListener(new PhotoSendListener(this));
        sendButton.setEnabled(false);
        findViewById(R.id.close_btn).setOnClickListener(new PhotoPreviewCloseListener(this));
        new PhotoLoadTask(this).execute(photoPath);
    }

    /**
     * The photo is ready to send only when it could be read.
     */
    final void onPhotoLoaded() {
        photoReady = photoView.getDrawable() != null;
        sendButton.setEnabled(photoReady);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroy();
    }
}
