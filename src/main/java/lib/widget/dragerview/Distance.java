/*
 * Holds a drag range around a start point: the lowest and highest allowed positions, and the two
 * distances they were derived from.
 */
package lib.widget.dragerview;

public class Distance {

    private int min, max, dragMin, dragMax;

    public Distance(int startPoint, int dragMin, int dragMax) {
        this.dragMin = dragMin;
        this.dragMax = dragMax;
        // Example: startPoint 100, dragMin 30, dragMax 50 give min 70 and max 150.
        min = startPoint - dragMin;
        max = startPoint + dragMax;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    @Override
    public String toString() {
        return "Left : " + min + ", Right : " + max
                + ", Left distance : " + dragMin + ", Right distance : " + dragMax;
    }
}
