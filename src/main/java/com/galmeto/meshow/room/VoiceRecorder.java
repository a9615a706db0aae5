/*
 * Drives voice recording as a state machine run by RecordStateHandler. Most public requests, such
 * as start, pause, resume, stop request and cancel, do not act directly. Each goes through
 * dispatchState, which drops any queued state codes and posts one, so only the latest request is
 * handled. The handler works on the package-visible fields here and on the static helpers that
 * start and cancel the timers and mark cancellation. saveRecord hands the listener a RecordData
 * whose duration is rounded to whole seconds, then calls release to reset everything.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeto.meshow.room.mode.RecordData;
import com.galmeto.meshow.room.mode.ChatMessageListener;
import com.galmeto.meshow.util.Logger;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Voice Recorder.
 * 
 */
public class VoiceRecorder {
    final String tag = VoiceRecorder.class.getSimpleName();
    /**
     * The handler field is created by its initializer before this body runs, so dispatchState can
     * be used right after construction.
     */
    public VoiceRecorder(Context ctx) {
        context = ctx;
        state = RecordState.STOP;
        stopRequested = false;
    }

    public final RecordState getState() {
        return state;
    }

    public final void setRecorderView(PopupWindow view) {
        recorderView = view;
    }

    public final void startRecord(PopupWindow recorderPopView, ChatMessageListener c) {
        if (recorderPopView == null) {
            Logger.error(tag, "recorderView == null");
            return;
        }
        // A second start while RECORDING only logs, though the callback below is still replaced.
        if(state != RecordState.RECORDING) {
            recorderView = recorderPopView;
            dispatchState(8);
        } else {
            Logger.info(tag, "RECORDING...");
        }
        callback = c;
    }

    public final void stopRecord() {
        Logger.info(tag, "stopRecord mStart=" + startTime);
        Logger.info(tag, "stopRecord mDuration=" + duration);
        this.state = RecordState.STOP;
        // startTime 0 means no recording is running, so only the state changes and duration keeps
        // its earlier value.
        if (startTime != 0) {
            // Elapsed milliseconds; for example, startTime 1000 and now 8600 give 7600, which
            // saveRecord later rounds to 8 seconds.
            duration = System.currentTimeMillis() - startTime;
            try {
                if (recorder != null) {
                    Logger.info(tag, "STOP_RECORD " + duration);
                    // stop, reset and release is the MediaRecorder teardown order; stop throws a
                    // RuntimeException when no valid audio was captured, which lands in the catch
                    // below.
                    recorder.stop();
                    recorder.reset();
                    recorder.release();
                    recorder = null;
                }

                limitTask = null;
                if (limitTimer != null) {
                    limitTimer.cancel();
                    limitTimer = null;
                }

                levelTask = null;
                if (levelTimer != null) {
                    levelTimer.cancel();
                    levelTimer = null;
                }
                startTime = 0;
                countdown = 0;
                toast = null;
                canceled = false;
            } catch (Exception e) {
                Logger.error(tag, "stopRecord->" + e.getMessage());
                e.printStackTrace();
                if (recorder != null) {
                    recorder.release();
                    recorder = null;
                }
                cancelTimers(this);
            }
        }
    }

    /**
     * Unlike stopRecord, this runs whatever startTime is and also clears duration and filePath, so
     * saveRecord or deleteFile must come before it.
     */
    public final void release() {
        Logger.info(tag, "Record before ondestroy");
        filePath = null;
        if (recorder != null) {
            recorder.release();
        }
        recorder = null;

        limitTask = null;
        if (limitTimer != null) {
            limitTimer.cancel();
            limitTimer = null;
        }

        levelTask = null;
        if (levelTimer != null) {
            levelTimer.cancel();
            levelTimer = null;
        }
        this.state = RecordState.STOP;
        startTime = 0;
        duration = 0;
        countdown = 0;
        toast = null;
        canceled = false;
        Logger.info(tag, "Record end ondestroy");
    }

    public final long getDuration() {
        return duration;
    }

    public final void pauseRecord() {
        // Code 4 is posted through dispatchState, replacing any queued request.
        dispatchState(4);

    }

    public final void cancel() {
        // A cancel while stopped posts nothing, so the queue is left untouched.
        if (state != RecordState.STOP) {
            dispatchState(16);
        }
    }

    public final void resumeRecord() {
        // Code 5 is posted through dispatchState, replacing any queued request.
        dispatchState(5);
    }

    public final void requestStop() {
        // The flag is set before code 2 is posted, so the handler can already read it through
        // isStopRequested when the message arrives.
        stopRequested = true;
        dispatchState(2);
    }

    public final void updateTime() {
        // Posts code 17 directly, without clearing the queue, so a timer tick never displaces a
        // pending state request; it does nothing once stopped.
        if (state != RecordState.STOP && handler != null) {
            handler.sendEmptyMessage(17);
        }
    }

    public final void deleteFile() {
        // Does nothing after release, which sets filePath to null.
        if (!TextUtils.isEmpty(filePath)) {
            final File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public final void saveRecord() {
        // Duration 0, such as after a stop with no start, saves nothing; callback must already be
        // set by startRecord.
        if (duration > 0) {
            Logger.info(tag, "file mDuration=" + duration);
            Logger.info(tag, "file path=" + filePath);
            RecordData msg = new RecordData();
            // Rounds to whole seconds: 7600 ms gives 8 and 1400 ms gives 1.
            msg.setDuration(Math.round(duration / 1000.0));
            msg.setFilePath(filePath);
            callback.onMessage(msg);
            release();
        }

    }

    /**
     * Formats milliseconds as mm:ss without hours, padding each part with a leading 0 and keeping
     * its last two characters. For 125000 ms: hour 0, min 2, second 5, giving "02:05". For 3725000
     * ms (1 h 2 min 5 s) the result is also "02:05", because hours are not printed. 100 hours or
     * more returns "00:00".
     */
    public static String formatDuration(long duration) {
        if (duration >= 100 * 60 * 60 * 1000) {
            return "00:00";
        } else {
            long hour = (duration / (60 * 60 * 1000));
            long minuteRemainder = duration - hour * 60 * 60 * 1000;
            long min = ((minuteRemainder / (60 * 1000)));
            String minText = "0" + min;
            minText = minText.substring(minText.length() - 2, minText.length());
            long secondRemainder = duration - hour * 60 * 60 * 1000 - min * 60 * 1000;
            long second = (secondRemainder / 1000);
            String sec = "0" + second;
            sec = sec.substring(sec.length() - 2, sec.length());
            return minText + ":" + sec;
        }
    }

    // drops every pending state message, then posts the requested one
    private void dispatchState(int state) {
        if (handler.hasMessages(8)) {
            handler.removeMessages(8);
        }
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        if (handler.hasMessages(3)) {
            handler.removeMessages(3);
        }
        if (handler.hasMessages(4)) {
            handler.removeMessages(4);
        }
        if (handler.hasMessages(5)) {
            handler.removeMessages(5);
        }
        if (handler.hasMessages(6)) {
            handler.removeMessages(6);
        }
        if (handler.hasMessages(2)) {
            handler.removeMessages(2);
        }
        if (handler.hasMessages(17)) {
            handler.removeMessages(17);
        }
        if (handler.hasMessages(16)) {
            handler.removeMessages(16);
        }
        // Each case posts the same code it was given, so the switch only limits which codes get
        // posted; any other value just empties the queue.
        switch (state) {
            case 1: {
                handler.sendEmptyMessage(1);
                break;
            }
            case 2: {
                handler.sendEmptyMessage(2);
                break;
            }
            case 3: {
                handler.sendEmptyMessage(3);
                break;
            }
            case 4: {
                handler.sendEmptyMessage(4);
                break;
            }
            case 5: {
                handler.sendEmptyMessage(5);
                break;
            }
            case 8: {
                handler.sendEmptyMessage(8);
                break;
            }
            case 16: {
                handler.sendEmptyMessage(16);
                break;
            }
            case 17: {
                handler.sendEmptyMessage(17);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Timer.cancel drops every task on that timer. The tasks are set to null too, so the start
     * helpers build new ones, because a TimerTask can be scheduled only once.
     */
    static void cancelTimers(VoiceRecorder recorder) {
        recorder.limitTask = null;
        if (recorder.limitTimer != null) {
            recorder.limitTimer.cancel();
            recorder.limitTimer = null;
        }
        recorder.levelTask = null;
        if (recorder.levelTimer != null) {
            recorder.levelTimer.cancel();
            recorder.levelTimer = null;
        }
    }

    /**
     * Returns the value it stores, so the handler can reset and use the value in one expression.
     */
    static long resetDuration(VoiceRecorder recorder) {
        recorder.duration = 0;
        return 0;
    }

    static PopupWindow clearRecorderView(VoiceRecorder recorder) {
        recorder.recorderView = null;
        return null;
    }

    /**
     * DurationTask runs at once and then every 1000 ms on a daemon Timer thread. An existing task
     * object is reused, so cancelTimers must run before a second start or schedule throws
     * IllegalStateException.
     */
    static void startLevelTimer(VoiceRecorder recorder) {
        if (recorder.levelTask == null) {
            recorder.levelTask = new DurationTask(recorder);
        }
        if (recorder.levelTimer == null) {
            recorder.levelTimer = new Timer(true);
        }
        recorder.levelTimer.schedule(recorder.levelTask, 0, 1000);
    }

    static void startLimitTimer(VoiceRecorder recorder) {
        if (recorder.limitTask == null) {
            recorder.limitTask = new LeftTimeTask(recorder);
        }
        if (recorder.limitTimer == null) {
            recorder.limitTimer = new Timer(true);
        }
        // The first tick comes 115000 ms after the start and then one each second, with countdown
        // set to 5 for those ticks.
        recorder.limitTimer.schedule(recorder.limitTask, 115000, 1000);
        recorder.countdown = 5;
        // RecordStartTask runs on its own new thread, not on the caller's thread.
        new Thread(new RecordStartTask(recorder)).start();
    }

    static boolean markCanceled(VoiceRecorder recorder) {
        recorder.canceled = true;
        return true;
    }

    static void dispatchRecording(VoiceRecorder recorder) {
        // Posts code 3 through dispatchState, so any queued codes are dropped first.
        recorder.dispatchState(3);
    }

    public final boolean isStopRequested() {
        return stopRequested;
    }

    Handler handler = new RecordStateHandler(this);
    /**
     * Starts as STOP; stopRecord and release both put it back to STOP.
     */
    RecordState state;
    Context context;
    private ChatMessageListener callback;
    PopupWindow recorderView;
    MediaRecorder recorder = null;
    AnimationDrawable recordAnimation;
    ImageView recordIcon;
    TextView timeText;
    TimerTask limitTask;
    Timer limitTimer;
    TimerTask levelTask;
    Timer levelTimer;
    /**
     * Zero means not recording; stopRecord skips all teardown while it is zero.
     */
    long startTime;
    /**
     * Length of the last recording in milliseconds, set by stopRecord and cleared by release and
     * resetDuration.
     */
    long duration;
    /**
     * Starts at 10, is set to 5 when the limit timer starts, and goes back to 0 on stop or
     * release.
     */
    int countdown = 10;
    long elapsed = 0;
    String filePath;
    Toast toast;
    private final String extension = ".amr";
    /**
     * Set by markCanceled and cleared by stopRecord and release.
     */
    boolean canceled = false;
    private boolean stopRequested;
    boolean locked = false;
    Object lock = new Object();
}
