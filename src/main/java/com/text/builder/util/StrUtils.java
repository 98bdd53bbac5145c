/*
 * Stateless static helpers: StringBuilder factories, day arithmetic for cycle phases and history
 * records, list access from the end, and AnyLayer setup. Each pair, such as phaseDay and cycleDay
 * or fromEnd and lastOf, is one method under two names, with the second delegating to the first.
 */
package com.text.builder.util;

import com.melnelin.qcf.mjhz.bean.HistogramBean;
import com.melnelin.qcf.mjhz.fragment.LogShowFragment;

import java.util.List;

import app.util.DateUtils;
import per.goweii.anylayer.AnyLayer;

/**
 * Text builders, list tail access, cycle day numbers and the common layer setup.
 */
public class StrUtils {

    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder newBuilder(String text) {
        return builderOf(text);
    }

    /**
     * Day number within a phase: daysAfterPeriod less the cycleLength - periodLength -
     * phaseToCycleEnd days before the phase. With cycle 28, period 5, phaseToCycleEnd 19 and
     * daysAfterPeriod 10 (cycle day 15) that gives 6.
     */
    public static int cycleDay(int cycleLength, int periodLength, int phaseToCycleEnd, int daysAfterPeriod) {
        // Zero or negative before the phase starts: with the numbers above and daysAfterPeriod 4
        // the result is 0.
        return daysAfterPeriod - (cycleLength - periodLength - phaseToCycleEnd);
    }

    public static int phaseDay(int cycleLength, int periodLength, int phaseToCycleEnd, int daysAfterPeriod) {
        return cycleDay(cycleLength, periodLength, phaseToCycleEnd, daysAfterPeriod);
    }

    /**
     * Day number of date counted from the log tab's lastDate, which is day first.
     */
    public static int dayOfCycle(LogShowFragment fragment, String date, int first) {
        // Needs fragment.lastDate to be set; the direction and counting of the days come from
        // DateUtils.daysBetween.
        return DateUtils.daysBetween(fragment.lastDate, date) + first;
    }

    /**
     * Day number of date counted from a history cycle's start (bean.month), which is day first.
     */
    public static int dayOfRecord(HistogramBean bean, String date, int first) {
        return DateUtils.daysBetween(bean.getMonth(), date) + first;
    }

    public static int dayOffset(HistogramBean bean, String date, int first) {
        return dayOfRecord(bean, date, first);
    }

    /**
     * The n-th element from the end: n = 1 is the last.
     */
    public static Object lastOf(List<?> list, int n) {
        // An n of 0 or one larger than the size throws IndexOutOfBoundsException, as does any n on
        // an empty list.
        return list.get(list.size() - n);
    }

    public static Object fromEnd(List<?> list, int n) {
        return lastOf(list, n);
    }

    /**
     * Gives the layer its content layout and whether a touch outside closes it. cancelBack is the
     * back-key flag; every caller passes false, which is how the layer behaves (no back-key close).
     */
    public static AnyLayer setupLayer(AnyLayer layer, int layoutId, boolean cancelOutside, boolean cancelBack) {
        // Returns whatever cancelableOnTouchOutside returns, so callers can keep chaining.
        return layer.contentView(layoutId).cancelableOnTouchOutside(cancelOutside);
    }
}
