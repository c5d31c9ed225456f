/*
 * Request for set_blocked_service that carries one client's name, mac and integer type along with
 * its weekly schedule and its map of blocked services. Each setter stores the value it is given,
 * without copying.
 */
package com.galrifen.http.module.parental;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galrifen.http.module.ConfigureCommand;

import java.util.Map;

/**
 * timeSchedule holds the 168 hours of a week as '0' and '1'; blockedService maps each category to
 * its services and whether each is blocked.
 */
public class SetDeviceBlockedServiceCommand extends ConfigureCommand {
    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("mac")
    private String mac;

    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("timeSchedule")
    private String timeSchedule;

    /**
     * The outer key is the category and the inner key the service, so Gson writes it as nested
     * objects such as {"category": {"service": true}}.
     */
    @Expose
    @SerializedName("blockedService")
    private Map<String, Map<String, Boolean>> blockedService;

    @Override
    protected String getCommandName() {
        return "set_blocked_service";
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTimeSchedule(String timeSchedule) {
        this.timeSchedule = timeSchedule;
    }

    /**
     * Keeps the caller's own map, so changes made to it before the request is written are sent as
     * well.
     */
    public void setBlockedServiceBean(Map<String, Map<String, Boolean>> blockedService) {
        this.blockedService = blockedService;
    }
}
