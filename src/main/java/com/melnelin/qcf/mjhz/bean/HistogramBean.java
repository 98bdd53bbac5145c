/*
 * A LitePal-persisted record of one finished cycle with plain getters and setters and no logic;
 * the code that fills it gives the fields their meaning and applies the cycleNum thresholds.
 */
package com.melnelin.qcf.mjhz.bean;

import org.litepal.crud.DataSupport;

/**
 * 一个已结束周期的记录：month 为周期首日（yyyy-M-d），cycle 周期天数，period 经期天数，
 * cycleNum 周期类型（4: cycle - period > 19，3: 10..19，2: <= 9），ovulationFirstDay 排卵期首日（类型 2 为空）。
 */
public class HistogramBean extends DataSupport {

    /**
     * month and ovulationFirstDay start as empty strings rather than null, so an unset date reads
     * as empty.
     */
    private String month = "";
    private int cycle;
    private int period;
    private int cycleNum;
    private String ovulationFirstDay = "";

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getCycleNum() {
        return cycleNum;
    }

    public void setCycleNum(int cycleNum) {
        this.cycleNum = cycleNum;
    }

    public String getOvulationFirstDay() {
        return ovulationFirstDay;
    }

    public void setOvulationFirstDay(String ovulationFirstDay) {
        this.ovulationFirstDay = ovulationFirstDay;
    }
}
