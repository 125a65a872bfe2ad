/*
 * Holds two integer event codes, 101 and 102, under named constants.
 */
package com.lantetia.curriculum.eventbus;

public class EventCode {
    public static final int MODIFY_TIME_CODE = 101;
    public static final int REFRESH_CODE=102;
}
