package com.sytatec.driver.entitys;

/**
 * One row of getmessagedata: when it was sent (epoch millis), its title and its text.
 */
public class MessageNoticeEntity {
    private long createTime;
    private String msgTitle;
    private String msgContent;

    public long getCreateTime() {
        return createTime;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getMsgContent() {
        return msgContent;
    }
}
