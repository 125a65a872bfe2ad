/*
 * Describes one timetable section as three nested levels: MainModel, then Data rows, then LsitBean
 * cells. Each LsitBean cell carries two indexes: week for the column and startDay for the global
 * slot. So a cell can be matched to its column and row without knowing its place in the lists.
 */
package com.lantetia.curriculum.entity;

import java.util.List;

/**
 * One section of the timetable (early study, morning, afternoon or evening): its rows are lesson
 * slots, and each row holds one cell per shown day.
 */
public class MainModel {
    /**
     * A section code, separate from the title text. It is also separate from the cell-level type
     * in LsitBean.
     */
    private int type;
    private String title;
    /**
     * Holds the lesson slots of this section in display order.
     */
    private List<Data> list;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Data> getList() {
        return list;
    }

    public void setList(List<Data> list) {
        this.list = list;
    }

    /**
     * One lesson slot: its label, its time text and the global slot index in startDay.
     */
    public static class Data {
        /**
         * The label shown for the slot, as text.
         */
        private String sort;
        private String timeStr;
        /**
         * The slot index counted across the whole day, not within this section. For example, with
         * one early-study lesson, the first morning slot is index 1 even though it is row 0 of its
         * own section.
         */
        private int startDay;
        /**
         * startTime and endTime are the slot's times as long values; timeStr is the text form
         * shown to the user.
         */
        private long startTime;
        private long endTime;
        private boolean show;
        /**
         * Holds one cell per shown day, so its length follows how many days are displayed.
         */
        private List<LsitBean> list;

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getTimeStr() {
            return timeStr;
        }

        public void setTimeStr(String timeStr) {
            this.timeStr = timeStr;
        }

        public int getStartDay() {
            return startDay;
        }

        public void setStartDay(int startDay) {
            this.startDay = startDay;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public List<LsitBean> getList() {
            return list;
        }

        public void setList(List<LsitBean> list) {
            this.list = list;
        }

        /**
         * One cell: day index week (0 is Sunday) and slot index startDay; a null title is an
         * empty cell.
         */
        public static class LsitBean {
            private String title;
            private String address;
            private String name;
            /**
             * A cell-level code, independent of MainModel's type field.
             */
            private int type;
            /**
             * Day column index, where 0 is Sunday.
             */
            private int week;
            private int startDay;

            /**
             * The no-argument constructor lets Gson build instances when reading stored JSON.
             */
            public LsitBean() {
            }

            /**
             * Creates an empty cell at a given day and slot. Its title stays null, which marks the
             * cell as empty.
             */
            public LsitBean(int week, int startDay) {
                this.week = week;
                this.startDay = startDay;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getWeek() {
                return week;
            }

            public void setWeek(int week) {
                this.week = week;
            }

            public int getStartDay() {
                return startDay;
            }

            public void setStartDay(int startDay) {
                this.startDay = startDay;
            }
        }
    }
}
