/*
 * Holds a date, a chance, a day number, a phase and a list of SymptomEntry items, with no checks
 * on any field.
 */
package data.model;

import java.util.List;

/**
 * 周期记录类
 */
public class CycleRecord {

    public String date;
    public int chance;
    public int dayNumber;
    public List<SymptomEntry> symptoms;
    public int phase;
}
