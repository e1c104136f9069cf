/*
 * Extends the date picker's default range limiter so that chosen weekdays are also disabled,
 * storing them as Calendar.DAY_OF_WEEK numbers converted from short lowercase day names. It is
 * Parcelable: writeToParcel writes the superclass state and then the list, and the Parcel
 * constructor reads them back in that same order.
 */
package com.dorbenor.android.utils;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.wdullaer.materialdatetimepicker.date.DefaultDateRangeLimiter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

public class WeekDaySelectionLimiter extends DefaultDateRangeLimiter {

    public ArrayList<Integer> disabledDays;

    public WeekDaySelectionLimiter(Parcel in) {
        super(in);
        // Must be read after super(in) has consumed the superclass fields, matching the order in
        // writeToParcel.
        disabledDays = (ArrayList<Integer>)in.readSerializable();
    }

    public static final Parcelable.Creator<WeekDaySelectionLimiter> CREATOR = new Parcelable.Creator<WeekDaySelectionLimiter>() {
        @Override
        public WeekDaySelectionLimiter createFromParcel(Parcel in) {
            return new WeekDaySelectionLimiter(in);
        }

        @Override
        public WeekDaySelectionLimiter[] newArray(int size) {
            return new WeekDaySelectionLimiter[size];
        }
    };

    public WeekDaySelectionLimiter(Set<String> weekdays) {
        this.disabledDays = getDisabledDays(weekdays);
    }

    @Override
    public boolean isDisabled(@NonNull Calendar day) {
        // A day is disabled either by its weekday or by the inherited range rules.
        return disabledDays.contains(day.get(Calendar.DAY_OF_WEEK)) || super.isDisabled(day);
    }


    /**
     * Checks the seven DAY_OF_WEEK values, 1 through 7.
     */
    public final boolean allDaysDisabled() {
       for (int day = 1; day<=7; day++) {
           if (!this.disabledDays.contains(day)) {
               return false;
           }
       }
       return true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSerializable(this.disabledDays);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Uses each name's position in the list: {"sat","sun"} gives [7, 1]. Names not in the list,
     * including uppercase ones, give -1, which matches no weekday.
     */
    public final ArrayList<Integer> getDisabledDays(Set<String> weekdays) {
        ArrayList<Integer> days = new ArrayList<Integer>();
        // index matches Calendar.DAY_OF_WEEK (SUNDAY == 1)
        List<String> shortWeekDays = Arrays.asList("dummy","sun","mon","tue","wed","thu","fri","sat");
        for (String day: weekdays) {
          days.add(shortWeekDays.indexOf(day));
        }
        return days;
    }

    @NonNull
    @Override
    public Calendar setToNearestDate(@NonNull Calendar day) {
        // When every weekday is disabled, findNearestDate is skipped and the inherited behavior
        // decides instead.
        if (isDisabled(day) && !allDaysDisabled()) {
            return findNearestDate(day);
        }

        return super.setToNearestDate(day);
    }
}
