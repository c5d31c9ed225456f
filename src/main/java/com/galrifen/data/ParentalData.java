/*
 * Holds the parental-control list and the blocked-service names as two separate references, both
 * null until set; setters store the given objects as they are, so later changes to them show
 * through the getters.
 */
package com.galrifen.data;

import com.galrifen.json.parental.BlockedServiceNameData;
import com.galrifen.json.parental.ParentalListData;

public class ParentalData {
    private ParentalListData parentalListData;
    private BlockedServiceNameData blockedServiceNameData;


    public ParentalListData getParentalListData() {
        return parentalListData;
    }

    public void setParentalListData(ParentalListData parentalListData) {
        this.parentalListData = parentalListData;
    }

    public BlockedServiceNameData getBlockedServiceNameData() {
        return blockedServiceNameData;
    }

    public void setBlockedServiceNameData(BlockedServiceNameData blockedServiceNameData) {
        this.blockedServiceNameData = blockedServiceNameData;
    }
}
