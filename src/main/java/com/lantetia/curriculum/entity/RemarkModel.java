/*
 * A plain holder for one dated memo. It is Serializable so AddMemoActivity can receive it through
 * the "data" intent extra when editing.
 */
package com.lantetia.curriculum.entity;

import java.io.Serializable;

/**
 * One memo with the date it was written, stored as JSON under PreferencesUtils.Remark.
 */
public class RemarkModel implements Serializable {
    /**
     * Every date part is stored as text, not as a number.
     */
    private String year;
    /**
     * AddMemoActivity stores the month one-based, for example "3" for March.
     */
    private String month;
    private String day;
    /**
     * Holds a weekday label such as "周三", not a number.
     */
    private String week;
    private String remark;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
