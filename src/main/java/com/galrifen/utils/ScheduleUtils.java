/*
 * Maps cells between a 168-character week string of 24 hourly slots per day block and an 8-column
 * list grid whose row 0 is skipped. Weekday 0 owns the last string block but list column 1.
 */
package com.galrifen.utils;

public class ScheduleUtils {
    private static final int DAY_TIME_SIZE = 24;
    private static final int WEEK_TIME_SIZE = 168;
    private static final int LIST_ROW_SIZE = 8;
    private static final int DAY_SIZE = 7;
    private static final int ROW_OFFSET = 1;
    private static final int COLUMN_OFFSET = 1;
    public static int getStringColumnOffset(int week) {
        return (week == 0 ? 6 : week - 1);
    }

    public static int convert2StringIndex(int listPos, int offset) {
        return (offset * DAY_TIME_SIZE +  listPos / LIST_ROW_SIZE - 1);
    }

    public static int getListColumnOffset(int stringPos) {
        int offset;
        int day = (stringPos + DAY_TIME_SIZE >= WEEK_TIME_SIZE) ? 0 : (stringPos + DAY_TIME_SIZE) / DAY_TIME_SIZE;
        offset = day + 1;
        return offset;
    }

    public static int convert2ListIndex(int stringPos, int offset) {
        // stringPos 30 (block 1, hour 6) with offset 3 gives (6+1)*8+3 = 59.
        int listPos = ((stringPos % DAY_TIME_SIZE) + 1) * LIST_ROW_SIZE + offset;
        return listPos;
    }
}
