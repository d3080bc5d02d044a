package com.sytatec.driver.utils.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.sytatec.driver.utils.TimeUtils;

import java.io.File;

/**
 * "按住录音" on the settlement screen: hold to record the customer's voice comment. The finished
 * file also goes into VoiceManager.fileTextView, which ReceivablesActivity uploads.
 */
public class RecordVoiceTextView extends TextView {

    public interface EnRecordVoiceListener {
        /** length in seconds, strLength as shown, filePath of the file, time it was made, context its text. */
        void onFinishRecord(long length, String strLength, String filePath, String time, String context);
    }

    private EnRecordVoiceListener listener;
    private final VoiceManager manager = new VoiceManager();

    public RecordVoiceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A new settlement screen starts without a recording, as its own path field does.
        VoiceManager.fileTextView = null;
    }

    public void setEnrecordVoiceListener(EnRecordVoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        File file = manager.onTouch(this, event);
        if (file != null) {
            VoiceManager.fileTextView = file;
            long length = (event.getEventTime() - event.getDownTime()) / 1000;
            if (listener != null) {
                listener.onFinishRecord(length, VoiceManager.strLength(length), file.getAbsolutePath(),
                        TimeUtils.getSystemTime(), "");
            }
        }
        return true;
    }
}
