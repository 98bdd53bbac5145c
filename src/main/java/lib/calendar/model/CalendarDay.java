/*
 * Plain mutable model of one day cell; its fields are public and set by the calendar, with getters
 * for the first four.
 */
package lib.calendar.model;

/**
 * One calendar day: the cell model the calendar draws and passes to its listeners. toString() is the
 * unpadded "yyyy-M-d" form, which is also the key of the scheme map.
 */
public class CalendarDay {
    public int year;
    public int month;
    public int day;
    // "0" period, "1" ovulation, null unmarked
    public String scheme;
    public int schemeColor;
    public boolean flag;
    // Set by the calendar for each cell: day of the shown month / today.
    public boolean isCurrentMonth;
    public boolean isCurrentDay;

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public String getScheme() {
        return scheme;
    }

    @Override
    public String toString() {
        // No zero padding: month 3, day 5 gives the suffix -3-5, so keys built with padding would
        // never match.
        return year + "-" + month + "-" + day;
    }
}
