package com.lantetia.curriculum.entity;

/**
 * Start and end time of one lesson slot, stored as JSON under PreferencesUtils.TimeData.
 */
public class ClassTime {
    /**
     * Gson stores and reads these fields by name, so renaming one loses that value in data already
     * saved.
     */
    private int startDay;
    private long startTime;
    private long endTime;

    public int getStartDay() {
        return startDay;
    }

    public void setStartDay(int startDay) {
        this.startDay = startDay;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
