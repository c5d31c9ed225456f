/*
 * Pairs an InternetInfoData with a NonReservedListData; both are null until their setters run, and
 * getters return the stored references, so callers see later changes made to those objects.
 */
package com.galrifen.data;

import com.galrifen.json.internet.InternetInfoData;
import com.galrifen.json.internet.NonReservedListData;

public class InternetData {
    private InternetInfoData internetInfoData;
    private NonReservedListData nonReservedListData;


    public InternetInfoData getInternetInfoData() {
        return internetInfoData;
    }

    public void setInternetInfoData(InternetInfoData internetInfoData) {
        this.internetInfoData = internetInfoData;
    }

    public NonReservedListData getNonReservedListData() {
        return nonReservedListData;
    }

    public void setNonReservedListData(NonReservedListData nonReservedListData) {
        this.nonReservedListData = nonReservedListData;
    }
}
