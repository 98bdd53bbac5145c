/*
 * A LitePal-persisted log entry for one day. It holds the chosen flow, sex, mood and leucorrhea
 * options, the notes, a period flag and the selected symptom and medicine keys, and has accessors
 * only.
 */
package com.melnelin.qcf.mjhz.bean;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * 一天的记录（date 为 yyyy-M-d）。未选的文字项为 ""；symptoms / medicines 存所选项的 key。
 */
public class SymptomBean extends DataSupport {

    private String date = "";
    private String flow = "";
    private String sex = "";
    private String mood = "";
    private String leucorrhea = "";
    private String notes = "";
    private boolean period;
    /**
     * The lists start empty, not null, so a new entry can be added to at once. The setters store
     * the caller's list itself, so later changes to that list show through.
     */
    private List<String> symptoms = new ArrayList<>();
    private List<String> medicines = new ArrayList<>();

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMood() {
        return mood;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    public String getLeucorrhea() {
        return leucorrhea;
    }

    public void setLeucorrhea(String leucorrhea) {
        this.leucorrhea = leucorrhea;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public boolean isPeriod() {
        return period;
    }

    public void setPeriod(boolean period) {
        this.period = period;
    }

    /**
     * Returns the held list itself, so callers that modify it change this entry before it is
     * saved.
     */
    public List<String> getSymptoms() {
        return symptoms;
    }

    public void setSymptoms(List<String> symptoms) {
        this.symptoms = symptoms;
    }

    public List<String> getMedicines() {
        return medicines;
    }

    public void setMedicines(List<String> medicines) {
        this.medicines = medicines;
    }
}
