package com.galrifen.json.system;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of get_timezone: labels such as "(GMT+08:00) Taipei", in the router's order.
 */
public class TimeZoneListData {
    @SerializedName("timezoneList")
    private List<String> timezoneList;

    public List<String> getTimezoneList() {
        return timezoneList;
    }
}
