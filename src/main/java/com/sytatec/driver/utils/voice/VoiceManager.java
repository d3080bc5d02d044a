package com.sytatec.driver.utils.voice;

import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.widget.TextView;

import com.sytatec.driver.constants.CommonConstant;
import com.sytatec.driver.widget.Logger;

import java.io.File;

/**
 * Records one voice file with MediaRecorder for RecordVoiceButton and RecordVoiceTextView.
 * The file is created before the recorder starts, so it exists even when no microphone writes it.
 */
public class VoiceManager {
    /** The file RecordVoiceTextView (the settlement rating) last wrote; ReceivablesActivity uploads it. */
    public static File fileTextView;

    private MediaRecorder recorder;
    private File file;
    private CharSequence label;

    /**
     * Hold to record on v: ACTION_DOWN starts, ACTION_UP stops and returns the file, ACTION_CANCEL
     * stops and drops it. Returns null for every other event.
     */
    public File onTouch(TextView v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A scrolling parent must not take the touch away while the finger holds.
                if (v.getParent() != null) v.getParent().requestDisallowInterceptTouchEvent(true);
                label = v.getText();
                v.setText("松开 结束");
                start();
                return null;
            case MotionEvent.ACTION_UP:
                v.setText(label);
                return stop();
            case MotionEvent.ACTION_CANCEL:
                v.setText(label);
                stop();
                return null;
            default:
                return null;
        }
    }

    /** Starts recording into a new file under CommonConstant.saveDirTemp. */
    private void start() {
        file = new File(CommonConstant.saveDirTemp, "voice_" + System.currentTimeMillis() + ".amr");
        try {
            file.getParentFile().mkdirs();
            file.createNewFile();
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Logger.i("Main1", "录音失败:" + e);
        }
    }

    /** Stops the recorder and returns the file it wrote, or null when no recording was started. */
    private File stop() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                Logger.i("Main1", "录音停止失败:" + e);
            }
            recorder.release();
            recorder = null;
        }
        File f = file;
        file = null;
        return f;
    }

    /** Seconds as shown in the list, e.g. 65 becomes "01:05". */
    public static String strLength(long length) {
        return String.format("%02d:%02d", length / 60, length % 60);
    }
}
