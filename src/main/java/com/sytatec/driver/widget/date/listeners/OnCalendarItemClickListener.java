/*
 * Receives the Date of a tapped or long-pressed calendar day.
 */
package com.sytatec.driver.widget.date.listeners;

import java.util.Date;

/**
 * 日历点击监听
 */
public interface OnCalendarItemClickListener {
    void onClick(Date date);

    void onLongClick(Date date, String price);
}
