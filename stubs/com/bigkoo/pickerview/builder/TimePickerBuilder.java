// Stand-in for Android-PickerView 4.1.9 (not served here): collects fields, date, range and title
// for a TimePickerView.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;
    private boolean[] type = {true, true, true, true, true, true};
    private Calendar date;
    private Calendar startDate;
    private Calendar endDate;
    private String title;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** year, month, day, hour, minute, second: which columns to show. */
    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    /** Either end may be null for no limit on that side. */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    public TimePickerView build() {
        Calendar start = Calendar.getInstance();
        start.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        if (startDate != null) {
            start.setTimeInMillis(startDate.getTimeInMillis());
        }
        Calendar end = Calendar.getInstance();
        end.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        if (endDate != null) {
            end.setTimeInMillis(endDate.getTimeInMillis());
        }
        if (end.before(start)) {
            end.setTimeInMillis(start.getTimeInMillis());
        }
        Calendar current = Calendar.getInstance();
        if (date != null) {
            current.setTimeInMillis(date.getTimeInMillis());
        }
        return new TimePickerView(context, listener, type, current, start, end, title);
    }
}
