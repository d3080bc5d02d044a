/*
 * Builds its whole view tree once in the constructor from Calendar.getInstance(): a year-month
 * title, a weekday header row, then day rows. A new row of seven cells is created each time the
 * cell index reaches a multiple of seven. Each day cell captures its own Date in its listeners, so
 * the grid stays fixed on the month current at construction. The only mutable state is the
 * highlighted cell and the listener. The listener can be set after building because the handlers
 * read the field when tapped.
 */
package com.sytatec.driver.widget.date;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytatec.driver.R;
import com.sytatec.driver.widget.date.listeners.OnCalendarItemClickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日历: the current month's days in a week grid (Sunday first). Today starts selected; tapping a
 * day selects it and reports it to the listener.
 */
public class MNCalendar extends LinearLayout {
    /**
     * Headers run Sunday first, which matches using DAY_OF_WEEK minus one as the count of leading
     * blanks.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private OnCalendarItemClickListener listener;
    private TextView selected;

    public MNCalendar(Context context) {
        this(context, null);
    }

    public MNCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        build();
    }

    public void setOnCalendarItemClickListener(OnCalendarItemClickListener listener) {
        this.listener = listener;
    }

    private void build() {
        Calendar cal = Calendar.getInstance();
        // Read before the calendar is moved to day 1 and then to each day in turn.
        int today = cal.get(Calendar.DAY_OF_MONTH);
        TextView title = cell(new SimpleDateFormat("yyyy年MM月").format(cal.getTime()));
        title.setTextSize(16);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40)));
        LinearLayout row = newRow();
        for (String w : WEEK) {
            row.addView(cell(w), new LayoutParams(0, dp(32), 1));
        }
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so first counts the blank cells before day 1; a
        // month starting on Wednesday gives 4 - 1 = 3.
        int first = cal.get(Calendar.DAY_OF_WEEK) - 1;
        int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Reset so that the first pass (i = 0, 0 % 7 == 0) opens a fresh day row instead of adding
        // to the header row.
        row = null;
        for (int i = 0; i < first + days; i++) {
            if (i % 7 == 0) {
                row = newRow();
            }
            // With first = 3, i = 0..2 give day -2..0, which become blank cells without listeners,
            // and i = 3 gives day 1.
            int day = i - first + 1;
            TextView tv = cell(day > 0 ? String.valueOf(day) : "");
            row.addView(tv, new LayoutParams(0, dp(40), 1));
            if (day <= 0) {
                continue;
            }
            // cal is mutated on each pass, but getTime returns a new Date, so each cell keeps its
            // own day, with the time of day from construction.
            cal.set(Calendar.DAY_OF_MONTH, day);
            final Date date = cal.getTime();
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select((TextView) v);
                    if (listener != null) {
                        listener.onClick(date);
                    }
                }
            });
            tv.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onLongClick(date, "");
                    }
                    // Returning true consumes the long press, so a click does not fire after it as
                    // well.
                    return true;
                }
            });
            // Highlights today at build time without calling the listener.
            if (day == today) {
                select(tv);
            }
        }
        // Pads the last row so its weight-1 cells keep the width of full rows. For example, 3
        // blanks + 31 days = 34 cells, which leaves 6 in the last row, so one pad is added. row is
        // set here because first + days is at least 28.
        while (row.getChildCount() < 7) {
            row.addView(cell(""), new LayoutParams(0, dp(40), 1));
        }
    }

    /**
     * Keeps a single highlight: the previous cell goes back to the default colours before the new
     * one is coloured.
     */
    private void select(TextView tv) {
        if (selected != null) {
            selected.setBackgroundColor(Color.TRANSPARENT);
            selected.setTextColor(getResources().getColor(R.color.text));
        }
        selected = tv;
        tv.setBackgroundColor(getResources().getColor(R.color.C1));
        tv.setTextColor(Color.WHITE);
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getResources().getColor(R.color.text));
        return tv;
    }

    private int dp(int v) {
        // Converts dp to whole pixels, rounding half up; 40 dp at density 1.5 gives 60 + 0.5,
        // which truncates to 60.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
