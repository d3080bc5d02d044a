package com.sytatec.driver.utils.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.sytatec.driver.utils.TimeUtils;

import java.io.File;

/**
 * VoiceActivity's record button: hold to record a voice note for the current case.
 */
public class RecordVoiceButton extends Button {

    public interface EnRecordVoiceListener {
        /** length in seconds, strLength as shown, filePath of the file, time it was made, context its text. */
        void onFinishRecord(long length, String strLength, String filePath, String time, String context);
    }

    private EnRecordVoiceListener listener;
    private final VoiceManager manager = new VoiceManager();

    public RecordVoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnrecordVoiceListener(EnRecordVoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        File file = manager.onTouch(this, event);
        if (file != null && listener != null) {
            long length = (event.getEventTime() - event.getDownTime()) / 1000;
            listener.onFinishRecord(length, VoiceManager.strLength(length), file.getAbsolutePath(),
                    TimeUtils.getSystemTime(), "");
        }
        return true;
    }
}
