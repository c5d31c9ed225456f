/*
 * Maps positions in an 8-column grid to column and row Coordinates and back, and lists every
 * position in the rectangle between two points. findLefTop and findRightBottom normalise any two
 * corners so getSelectedPositions always gets ascending ranges.
 */
package com.galrifen.menu.urlblock.touchlistener;

import java.util.ArrayList;
import java.util.List;

public class CoordinateUtils {

    static Coordinate convertPosition(int position) {
        // Column is position mod 8 and row is position div 8; position 19 gives column 3, row 2.
        int xAxis = position % 8;
        int yAxis = position / 8;
        return new Coordinate(xAxis, yAxis);
    }

    // 比較出兩點的左上角
    // (左上有較小的 X , Y 軸)
    static Coordinate findLefTop(Coordinate left, Coordinate right) {
        int xAxis, yAxis;
        if (left.getXAxis() <= right.getXAxis()) {
            xAxis = left.getXAxis();
        } else {
            xAxis = right.getXAxis();
        }
        if (left.getYAxis() <= right.getYAxis()) {
            yAxis = left.getYAxis();
        } else {
            yAxis = right.getYAxis();
        }
        return new Coordinate(xAxis, yAxis);
    }

    //比較出兩點的右下角
    //(右下有較大的 X , Y 軸)
    static Coordinate findRightBottom(Coordinate left, Coordinate right) {
        int xAxis, yAxis;
        if (left.getXAxis() >= right.getXAxis()) {
            xAxis = left.getXAxis();
        } else {
            xAxis = right.getXAxis();
        }
        if (left.getYAxis() >= right.getYAxis()) {
            yAxis = left.getYAxis();
        } else {
            yAxis = right.getYAxis();
        }
        return new Coordinate(xAxis, yAxis);
    }


    //取得RecyclerView中兩座標間的格子
    public static List<Integer> getSelectedPositions(Coordinate leftTop, Coordinate rightBottom) {
        int startXAxis = leftTop.getXAxis();
        int startYAxis = leftTop.getYAxis();
        int endXAxis = rightBottom.getXAxis();
        int endYAxis = rightBottom.getYAxis();
        List<Integer> selectedPositions = new ArrayList<>();
        // Columns form the outer loop, so output is column by column: (1,0) to (2,1) yields [1, 9,
        // 2, 10]. A leftTop past rightBottom yields an empty list.
        for (int x = startXAxis; x <= endXAxis; x++) {
            for (int y = startYAxis; y <= endYAxis; y++) {
                selectedPositions.add((y * 8) + x);
            }
        }
        return selectedPositions;
    }
}
