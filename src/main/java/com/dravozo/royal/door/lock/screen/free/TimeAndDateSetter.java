/*
 * Writes the current time and a short date into two TextViews. Each call reads the is_12 flag from
 * lock_prefs, so a format change shows on the next refresh. The constructor fixes English day,
 * month and AM/PM labels, and setTimeAndDate does nothing unless both views were given.
 */
package com.dravozo.royal.door.lock.screen.free;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import java.util.Calendar;

public class TimeAndDateSetter {

    private String[] days;
    private String[]  months;
    private String[]  amPm;

    private TextView tvTime ,tvDate;
    private Context context;

    public TimeAndDateSetter(Context context, TextView tvTime, TextView tvDate){
        days = new String[] {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        months = new String[] {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        amPm = new String[]{"AM", "PM"};
        this.tvTime = tvTime;
        this.tvDate = tvDate;
        this.context = context;
    }

    public void setTimeAndDate(){
        if(tvTime != null && tvDate != null){
            SharedPreferences sharedpreferences = context.getSharedPreferences("lock_prefs", Context.MODE_PRIVATE);
            boolean is12 = sharedpreferences.getBoolean("is_12", false);

            Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int min = c.get(Calendar.MINUTE);
            // DAY_OF_WEEK is 1 for Sunday, hence the minus one; MONTH is already zero-based.
            String day = days[c.get(Calendar.DAY_OF_WEEK ) - 1];
            int date = c.get(Calendar.DAY_OF_MONTH);
            String month = months[c.get(Calendar.MONTH)];

            String time = "";
            String amOrPm = amPm[0];

            // 12-hour conversion: 15 becomes 3 PM, 12 stays 12 PM, and midnight (0) becomes 12 AM
            // in the next step.
            if(hour>=12 && is12) {
                if(hour != 12)
                    hour = hour - 12;
                amOrPm = amPm[1];
            }

            if(hour == 0 && is12)
                hour = 12;

            // Adding the int 0 to the string appends the character '0', so 9:05 becomes "09:05",
            // and 15:07 in 12-hour mode becomes "03:07PM".
            if(hour < 10)
                time += 0;
            time += hour + ":";

            if(min < 10)
                time += 0;
            time += min;

            time += is12?amOrPm:"";

            // Gives, for example, "Tue, 5 Mar".
            String date_time = day+", ";
            date_time += date+" ";
            date_time += month;

            SpannableString s = new SpannableString(time);
            // Shrinks the last two characters, the AM/PM suffix, to 30% size. Without is12 those
            // characters would be minutes, hence the guard.
            if(is12)
                s.setSpan(new RelativeSizeSpan(.30f), time.length() - 2, time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTime.setText(s);
            tvDate.setText(date_time);
        }
    }
}
