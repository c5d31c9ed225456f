/*
 * Gson model that carries only the noDST flag, which is false when absent.
 */
package com.galrifen.json.system;

import com.google.gson.annotations.SerializedName;

public class SystemTimeData {

    @SerializedName("noDST")
    private boolean noDST;

    public boolean getNoDST() {
        return noDST;
    }

    public void setNoDST(boolean noDST) {
        this.noDST = noDST;
    }
}
