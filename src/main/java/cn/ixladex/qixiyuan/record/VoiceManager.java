/*
 * Records microphone audio to a file and plays one audio source at a time, reporting to the two
 * listeners last set. A recording runs from startVoiceRecord until stopVoiceRecord, with a
 * main-thread tick each second. A playback runs from startPlay until it completes, fails or
 * stopPlay is called. Starting either one first stops the previous one, which fires its finish
 * callback. The recorder and player fields double as the state: non-null means active.
 */
package cn.ixladex.qixiyuan.record;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.util.Locale;

/**
 * 录音与播放：MediaRecorder 录到文件，MediaPlayer 播放地址。同一时间只播放一段。
 */
public class VoiceManager {

    private static VoiceManager sInstance;

    /**
     * The handler runs on the main looper, so the tick callbacks arrive on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaRecorder mRecorder;
    private MediaPlayer mPlayer;
    private String mRecordPath;
    private long mRecordStart;
    private VoiceRecordCallBack mRecordCallBack;
    private VoicePlayCallBack mPlayCallBack;

    private VoiceManager() {
    }

    /**
     * The context is not kept; the first call creates the single instance and later calls return
     * it.
     */
    public static synchronized VoiceManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VoiceManager();
        }
        return sInstance;
    }

    public void setVoiceRecordListener(VoiceRecordCallBack callBack) {
        mRecordCallBack = callBack;
    }

    public void setVoicePlayListener(VoicePlayCallBack callBack) {
        mPlayCallBack = callBack;
    }

    /**
     * 开始录音到 filePath（AAC/MP4），每秒回调一次时长。
     */
    public void startVoiceRecord(String filePath) {
        // Stopping first releases any running recorder and reports recFinish for it before the new
        // path is stored.
        stopVoiceRecord();
        mRecordPath = filePath;
        // Missing parent folders are created so setOutputFile can open the path.
        File dir = new File(filePath).getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(filePath);
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            // On failure the recorder is released and nulled, so isRecording stays false and no
            // tick is posted.
            releaseRecorder();
            if (mRecordCallBack != null) {
                mRecordCallBack.recPause("录音失败");
            }
            return;
        }
        mRecordStart = SystemClock.elapsedRealtime();
        mHandler.postDelayed(mRecordTick, 1000);
    }

    private final Runnable mRecordTick = new Runnable() {
        @Override
        public void run() {
            // Once stopVoiceRecord has cleared the recorder, a tick still queued returns without
            // posting again.
            if (mRecorder == null) {
                return;
            }
            // Elapsed time is in whole seconds, truncated: 2.9 s after the start reports 2 and
            // "00:02".
            long time = (SystemClock.elapsedRealtime() - mRecordStart) / 1000;
            if (mRecordCallBack != null) {
                mRecordCallBack.recDoing(time, formatTime(time));
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    /**
     * 停止录音，回调 recFinish(秒数, "mm:ss", 文件路径)。
     */
    public void stopVoiceRecord() {
        if (mRecorder == null) {
            return;
        }
        mHandler.removeCallbacks(mRecordTick);
        // Length is taken before stop(), which can throw when called right after starting. That
        // throw is ignored so release and recFinish still run.
        long length = (SystemClock.elapsedRealtime() - mRecordStart) / 1000;
        try {
            mRecorder.stop();
        } catch (Exception ignored) {
        }
        releaseRecorder();
        if (mRecordCallBack != null) {
            mRecordCallBack.recFinish(length, formatTime(length), mRecordPath);
        }
    }

    public boolean isRecording() {
        return mRecorder != null;
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    public void startPlay(String url) {
        stopPlay();
        // The listener is captured so playStart goes to the one that was set when this playback
        // began.
        final VoicePlayCallBack callBack = mPlayCallBack;
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(url);
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    if (callBack != null) {
                        callBack.playStart();
                    }
                }
            });
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Comparing with mPlayer keeps a late event from an older player from stopping
                    // a newer one.
                    if (mp == mPlayer) {
                        stopPlay();
                    }
                }
            });
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mp == mPlayer) {
                        stopPlay();
                    }
                    // Returning true marks the error as handled, so the completion listener is not
                    // called as well.
                    return true;
                }
            });
            // Preparation is asynchronous; isPlaying is already true while the player prepares.
            mPlayer.prepareAsync();
        } catch (Exception e) {
            stopPlay();
        }
    }

    public boolean isPlaying() {
        return mPlayer != null;
    }

    public void stopPlay() {
        if (mPlayer == null) {
            return;
        }
        try {
            // stop() throws when the player never reached a prepared state; that is ignored so
            // release still happens.
            mPlayer.stop();
        } catch (Exception ignored) {
        }
        mPlayer.release();
        mPlayer = null;
        if (mPlayCallBack != null) {
            mPlayCallBack.playFinish();
        }
    }

    private static String formatTime(long seconds) {
        // 75 seconds gives "01:15"; minutes are not capped, so 6000 seconds gives "100:00".
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public interface VoiceRecordCallBack {
        void recDoing(long time, String strTime);

        void recPause(String str);

        void recFinish(long length, String strLength, String path);
    }

    public interface VoicePlayCallBack {
        void voiceTotalLength(long totalLength, String convertedTime);

        void playDoing(long position, String length);

        void playPause();

        void playStart();

        void playFinish();
    }
}
