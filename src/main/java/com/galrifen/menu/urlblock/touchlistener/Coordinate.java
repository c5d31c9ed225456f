package com.galrifen.menu.urlblock.touchlistener;

/**
 * A cell of the schedule grid: its column and row.
 */
public class Coordinate {
    private final int xAxis;
    private final int yAxis;

    public Coordinate(int xAxis, int yAxis) {
        this.xAxis = xAxis;
        this.yAxis = yAxis;
    }

    public int getXAxis() {
        return xAxis;
    }

    public int getYAxis() {
        return yAxis;
    }
}
