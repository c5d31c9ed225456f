/*
 * Labels a priority group and has no MAC; PriorityAdapter shows MAX_SIZE as each header's limit.
 */
package com.galrifen.menu.qos.dataset;

public class HeaderPriorityDataSet extends BasePriorityDataSet {
    public static final int MAX_SIZE = 5;
    public static final String ULTRA = "Ultra Priority";
    public static final String HIGH = "High Priority";

    public int Priority;

    public HeaderPriorityDataSet(String dataLabel, int priority) {
        super(dataLabel, null);
        Priority = priority;
    }
}
