// Replacement for materialdatetimepicker 4.2.3's DefaultDateRangeLimiter, which that release keeps
// package-private while the app's WeekDaySelectionLimiter extends it and overrides isDisabled. It holds the
// members that the library's DatePickerDialog and the app call: min/max date, a year range, selectable and
// disabled days. tools/prepare.sh keeps the library's own class out of target/classes.
package com.wdullaer.materialdatetimepicker.date;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Calendar;
import java.util.TreeSet;

public class DefaultDateRangeLimiter implements DateRangeLimiter {
    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    private DatePickerController controller;
    private int minYear = DEFAULT_START_YEAR;
    private int maxYear = DEFAULT_END_YEAR;
    private Calendar minDate;
    private Calendar maxDate;
    private TreeSet<Calendar> selectableDays = new TreeSet<>();
    private TreeSet<Calendar> disabledDays = new TreeSet<>();

    public DefaultDateRangeLimiter() {
    }

    public DefaultDateRangeLimiter(Parcel in) {
        minYear = in.readInt();
        maxYear = in.readInt();
        minDate = (Calendar) in.readSerializable();
        maxDate = (Calendar) in.readSerializable();
        selectableDays = readDays(in);
        disabledDays = readDays(in);
    }

    @SuppressWarnings("unchecked")
    private static TreeSet<Calendar> readDays(Parcel in) {
        return (TreeSet<Calendar>) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(minYear);
        out.writeInt(maxYear);
        out.writeSerializable(minDate);
        out.writeSerializable(maxDate);
        out.writeSerializable(selectableDays);
        out.writeSerializable(disabledDays);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DefaultDateRangeLimiter> CREATOR = new Parcelable.Creator<DefaultDateRangeLimiter>() {
        public DefaultDateRangeLimiter createFromParcel(Parcel in) {
            return new DefaultDateRangeLimiter(in);
        }

        public DefaultDateRangeLimiter[] newArray(int size) {
            return new DefaultDateRangeLimiter[size];
        }
    };

    private static Calendar startOfDay(Calendar day) {
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static TreeSet<Calendar> daySet(Calendar[] days) {
        TreeSet<Calendar> set = new TreeSet<>();
        for (Calendar day : days) set.add(startOfDay(day));
        return set;
    }

    void setSelectableDays(@NonNull Calendar[] days) {
        selectableDays = daySet(days);
    }

    void setDisabledDays(@NonNull Calendar[] days) {
        disabledDays = daySet(days);
    }

    void setMinDate(@NonNull Calendar calendar) {
        minDate = startOfDay(calendar);
    }

    void setMaxDate(@NonNull Calendar calendar) {
        maxDate = startOfDay(calendar);
    }

    void setController(@NonNull DatePickerController controller) {
        this.controller = controller;
    }

    void setYearRange(int startYear, int endYear) {
        if (endYear < startYear) throw new IllegalArgumentException("Year end must be larger than or equal to year start");
        minYear = startYear;
        maxYear = endYear;
    }

    Calendar getMinDate() {
        return minDate;
    }

    Calendar getMaxDate() {
        return maxDate;
    }

    Calendar[] getSelectableDays() {
        return selectableDays.isEmpty() ? null : selectableDays.toArray(new Calendar[0]);
    }

    Calendar[] getDisabledDays() {
        return disabledDays.isEmpty() ? null : disabledDays.toArray(new Calendar[0]);
    }

    private Calendar today() {
        return controller == null ? Calendar.getInstance() : Calendar.getInstance(controller.getTimeZone());
    }

    @Override
    public int getMinYear() {
        if (!selectableDays.isEmpty()) return selectableDays.first().get(Calendar.YEAR);
        return minDate != null && minDate.get(Calendar.YEAR) > minYear ? minDate.get(Calendar.YEAR) : minYear;
    }

    @Override
    public int getMaxYear() {
        if (!selectableDays.isEmpty()) return selectableDays.last().get(Calendar.YEAR);
        return maxDate != null && maxDate.get(Calendar.YEAR) < maxYear ? maxDate.get(Calendar.YEAR) : maxYear;
    }

    @Override
    public @NonNull Calendar getStartDate() {
        if (!selectableDays.isEmpty()) return (Calendar) selectableDays.first().clone();
        if (minDate != null) return (Calendar) minDate.clone();
        Calendar c = startOfDay(today());
        c.set(minYear, Calendar.JANUARY, 1);
        return c;
    }

    @Override
    public @NonNull Calendar getEndDate() {
        if (!selectableDays.isEmpty()) return (Calendar) selectableDays.last().clone();
        if (maxDate != null) return (Calendar) maxDate.clone();
        Calendar c = startOfDay(today());
        c.set(maxYear, Calendar.DECEMBER, 31);
        return c;
    }

    @Override
    public boolean isOutOfRange(int year, int month, int day) {
        Calendar c = startOfDay(today());
        c.set(year, month, day);
        return isOutOfRange(c);
    }

    private boolean isBeforeMin(Calendar day) {
        return day.get(Calendar.YEAR) < minYear || (minDate != null && day.before(minDate));
    }

    private boolean isAfterMax(Calendar day) {
        return day.get(Calendar.YEAR) > maxYear || (maxDate != null && day.after(maxDate));
    }

    private boolean isOutOfRange(Calendar day) {
        return isDisabled(day) || isBeforeMin(day) || isAfterMax(day);
    }

    /** True for a day that the disabled days name, or that the selectable days, when given, leave out. */
    public boolean isDisabled(@NonNull Calendar day) {
        Calendar d = startOfDay(day);
        return disabledDays.contains(d) || (!selectableDays.isEmpty() && !selectableDays.contains(d));
    }

    /** The enabled day within the range closest to day, earlier days first on a tie; day itself when none is. */
    protected Calendar findNearestDate(@NonNull Calendar day) {
        Calendar start = startOfDay(day);
        Calendar first = getStartDate();
        Calendar last = getEndDate();
        for (int offset = 1; ; offset++) {
            Calendar earlier = (Calendar) start.clone();
            earlier.add(Calendar.DAY_OF_MONTH, -offset);
            Calendar later = (Calendar) start.clone();
            later.add(Calendar.DAY_OF_MONTH, offset);
            boolean earlierIn = !earlier.before(first);
            boolean laterIn = !later.after(last);
            if (!earlierIn && !laterIn) return day;
            if (earlierIn && !isOutOfRange(earlier)) return earlier;
            if (laterIn && !isOutOfRange(later)) return later;
        }
    }

    @Override
    public @NonNull Calendar setToNearestDate(@NonNull Calendar day) {
        if (!selectableDays.isEmpty() || !disabledDays.isEmpty()) {
            return isOutOfRange(day) ? findNearestDate(day) : day;
        }
        if (isBeforeMin(day)) return getStartDate();
        if (isAfterMax(day)) return getEndDate();
        return day;
    }
}
