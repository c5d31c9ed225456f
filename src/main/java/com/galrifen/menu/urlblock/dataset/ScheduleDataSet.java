/*
 * Holds one time-and-day slot of a schedule: a time label and a day number, plus mutable flags for
 * enabled, selecting, a selection state and start/end markers. The time is fixed at construction,
 * while the day and all flags can be changed afterward.
 */
package com.galrifen.menu.urlblock.dataset;

public class ScheduleDataSet {

    private String time;
    private int day;
    /**
     * Enable is an int starting at 1, and isEnable returns that int as is rather than a boolean.
     */
    private int enable = 1;
    private boolean isSelecting = false;
    private int selectedState =0;
    private boolean isStart = false, isEnd=false;

    public ScheduleDataSet(String hour, int day) {
        this.day = day;
        this.time = hour;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setSelecting(boolean selecting) {
        isSelecting = selecting;
    }

    public void setSelectedState(int state) { this.selectedState = state;   }

    public void setStart(boolean start){isStart = start;}
    public void setEnd(boolean end){isEnd = end;}

    public String getTime() {
        return time;
    }

    public int getDay() {
        return day;
    }

    public int isEnable() {
        return enable;
    }

    public boolean isSelecting() {
        return isSelecting;
    }

    public int getSelectedState() { return selectedState;   }

    public boolean isStart(){return isStart;}
    public boolean isEnd(){return isEnd;}
}
