/*
 * Binds a JSON object with a "timeSchedule" string and a "blockedService" object of nested maps
 * from names to boolean flags.
 */
package com.galrifen.json.parental;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class ClientBlockedServiceData {

    @SerializedName("timeSchedule")
    private String timeSchedule;

    /**
     * The JSON key differs from the field name; Gson builds both map levels from objects whose
     * innermost values are true or false.
     */
    @SerializedName("blockedService")
    private Map<String, Map<String, Boolean>> serviceList;

    public Map<String, Map<String, Boolean>> getServiceList() {
        return serviceList;
    }

    public void setServiceList(Map<String, Map<String, Boolean>> serviceList) {
        this.serviceList = serviceList;
    }

    public String getTimeSchedule() {
        return timeSchedule;
    }

    public void setTimeSchedule(String timeSchedule) {
        this.timeSchedule = timeSchedule;
    }
}
