package com.sytatec.driver.utils.voice;

/**
 * One saved recording as VoiceActivity lists it: length in seconds, the length as shown, the file,
 * the time it was made and its text content.
 */
public class Voice {
    private long length;
    private String strLength;
    private String filePath;
    private String time;
    private String context;

    public Voice(long length, String strLength, String filePath, String time, String context) {
        this.length = length;
        this.strLength = strLength;
        this.filePath = filePath;
        this.time = time;
        this.context = context;
    }

    public String getStrLength() {
        return strLength;
    }

    public String getTime() {
        return time;
    }
}
