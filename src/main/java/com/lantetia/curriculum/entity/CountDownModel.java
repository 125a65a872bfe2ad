/*
 * A plain holder for one countdown event. It is Serializable so it can travel as an intent extra,
 * and it is turned to and from JSON by Gson as part of a list.
 */
package com.lantetia.curriculum.entity;

import java.io.Serializable;

/**
 * One countdown event, stored as JSON under PreferencesUtils.CountDown or ENDCountDown.
 */
public class CountDownModel implements Serializable {
    private String title;
    /**
     * The end moment as text. It is kept next to endTimeMills, but each has its own setter, so
     * nothing in this class keeps the two in step.
     */
    private String endTime;
    private long endTimeMills;
    private String remark;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public long getEndTimeMills() {
        return endTimeMills;
    }

    public void setEndTimeMills(long endTimeMills) {
        this.endTimeMills = endTimeMills;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
