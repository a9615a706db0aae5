/*
 * Implements hold-to-talk on the record button. A press creates a VoiceRecorder and a centered
 * popup and starts recording. Moving keeps the recording only while the finger stays over the
 * button, and lifting sends the clip, drops it as too short, or cancels it. State lives on the
 * panel: the button corner in touchX/touchY, the recorder, the popup, and dataPending, which
 * onMessage sets once the clip has been delivered. Every event first hides the emoji panel.
 */
package com.galmeto.meshow.news.chat;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.room.VoiceRecorder;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;

/**
 * 录音按钮触摸监听器.
 */
final class RecordTouchListener implements OnTouchListener {
    /**
     * 外层引用.
     */
    private final ChatInputPanel panel;

    /**
     * 构造器.
     * @param chatInputPanel 聊天输入框
     */
    RecordTouchListener(final ChatInputPanel chatInputPanel) {
        this.panel = chatInputPanel;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        panel.hideEmoView();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            int location[] = new int[2];
            // The button's screen corner is stored so later raw event coordinates can be tested
            // against its bounds.
            panel.recordButton.getLocationOnScreen(location);// 获取在屏幕上的绝对坐标

            panel.touchX = location[0];// 取坐标
            panel.touchY = location[1];

            // Without mounted storage only a toast is shown and no recording starts.
            boolean mounted = MeshowUtil.isSdCardMounted();
            if (!mounted) {
                Logger.error(ChatInputPanel.logTag, "no_sdcard");
                MeshowUtil.showToastRes(panel.context,
                        R.string.kk_no_sdcard);
            } else {
                if (panel.listener != null) {
                    panel.listener.onStartRecord();
                }
                panel.recorder = new VoiceRecorder(panel.context);
                LayoutInflater inflater = (LayoutInflater) panel.context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View contentView = inflater.inflate(R.layout.kk_recorder_popwindow, null);
                panel.recordPopup = new PopupWindow(contentView,
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                panel.recordPopup.showAtLocation(panel.rootView, Gravity.CENTER,
                        0, 0);
                panel.recorder.setRecorderView(panel.recordPopup);
                // The panel is passed as the callback, so a finished clip reaches
                // ChatInputPanel.onMessage.
                panel.recorder.startRecord(panel.recordPopup, panel);
                panel.recordButton.setText(R.string.kk_room_record_send);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            Logger.debug("", "-------x====" + panel.touchX + "y====" + panel.touchY);
            Logger.debug("", "-------event.getRawX()====" + event.getRawX()
                    + "event.getRawY()====" + event.getRawY());
            if (panel.recorder == null) {
                break;
            }
            // Once a stop has been requested, moves only close the popup and no longer track the
            // finger.
            if (panel.recorder.isStopRequested()) {
                if (panel.recordPopup != null) {
                    panel.recordPopup.dismiss();
                    panel.recordPopup = null;
                }
            } else {
                // The hit test is strict on all four edges: with touchX 100 and width 80, rawX 150
                // is inside, while 100 or 180 counts as outside.
                if (event.getRawX() > panel.touchX
                        && event.getRawX() < (panel.touchX + panel.recordButton
                                .getWidth())
                        && event.getRawY() > panel.touchY
                        && event.getRawY() < (panel.touchY + panel.recordButton
                                .getHeight())) {
                    panel.recorder.updateTime();
                    panel.recordButton.setText(R.string.kk_room_record_send);
                } else {
                    // 移出按钮，提示松开取消
                    panel.recorder.cancel();
                    panel.recordButton.setText(R.string.kk_room_record_cancel);
                }
            }

            break;
        case MotionEvent.ACTION_UP:
            panel.recordButton.setText(R.string.kk_room_record_press);
            // dataPending means onMessage already delivered this clip before the lift, so the flag
            // is reset and nothing else happens.
            if (panel.dataPending ) {
                // 数据已发出
                panel.dataPending = false;
                break;
            }
            
            if (panel.recorder == null) {
                if (panel.recordPopup != null) {
                    panel.recordPopup.dismiss();
                    panel.recordPopup = null;
                }
                Logger.info(ChatInputPanel.logTag,
                        "MotionEvent.ACTION_UP recorder == null"
                                + (panel.recorder == null));
            } else {
                // The recorder is stopped first; what follows depends on where the finger lifted
                // and the recorded duration.
                panel.recorder.stopRecord();
                long duration = panel.recorder.getDuration();
                Logger.info(ChatInputPanel.logTag, "duration->" + duration);
                // Same bounds test as in ACTION_MOVE; lifting outside the button deletes the file
                // and sends nothing.
                if (!(event.getRawX() > panel.touchX
                        && event.getRawX() < (panel.touchX + panel.recordButton
                                .getWidth())
                        && event.getRawY() > panel.touchY && event.getRawY() < (panel.touchY + panel.recordButton
                        .getHeight()))) {
                    // 在按钮外松开，取消录音
                    Logger.debug(ChatInputPanel.logTag,
                            "====================CANCEL  recorder");
                    panel.recorder.pauseRecord();
                    panel.recordButton.setText(R.string.kk_room_record_press);
                    panel.recorder.requestStop();
                    panel.recorder.deleteFile();

                } else {
                    // 1000毫秒
                    if (duration < 1000) {
                        Logger.info(ChatInputPanel.logTag, "duration to small");
                        panel.recorder.resumeRecord();
                        panel.recorder.deleteFile();
                    } else {
                        // 录音完成
                        if (!panel.recorder.isStopRequested()) {
                            panel.recorder.requestStop();
                            panel.recorder.saveRecord();
                            panel.dataPending = false;
                        }
                    }
                }
                // Every lift that has a recorder releases it, whether the clip was sent, too short
                // or cancelled.
                panel.recorder.release();
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            // A gesture taken over by a parent view is treated as a cancelled recording.
            panel.recordButton.setText(R.string.kk_room_record_press);
            // Same cleanup as a lift outside the button: stop, pause, request stop, delete the
            // file and release.
            if (panel.recorder != null) {
                panel.recorder.stopRecord();
                panel.recorder.pauseRecord();
                panel.recorder.requestStop();
                panel.recorder.deleteFile();
                panel.recorder.release();
            }
            break;
        }
        // Returning true for every action keeps MOVE and UP events coming to this button after
        // DOWN.
        return true;
    }

}
