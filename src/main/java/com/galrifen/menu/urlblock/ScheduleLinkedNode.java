/*
 * Holds an integer index and a link to another node; the link stays null until addStart sets it.
 */
package com.galrifen.menu.urlblock;

public class ScheduleLinkedNode {
    private ScheduleLinkedNode start;
    private int index;

    public ScheduleLinkedNode(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void addStart(ScheduleLinkedNode start){
        this.start=start;
    }

    public ScheduleLinkedNode getStart(){
        return start;
    }
}
