/*
 * Builds a set_dhcp command that carries an address range. The constructor takes both ends, and
 * Gson writes them under the keys start_ip and end_ip, the only payload fields.
 */
package com.galrifen.http.module.internet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galrifen.http.module.ConfigureCommand;

public class SetDHCPRangeCommand extends ConfigureCommand {

    public SetDHCPRangeCommand(String start_ip, String end_ip) {
        this.start_ip = start_ip;
        this.end_ip = end_ip;
    }

    @Expose
    @SerializedName("start_ip")
    private String start_ip;

    @Expose
    @SerializedName("end_ip")
    private String end_ip;


    @Override
    protected String getCommandName() {
        return "set_dhcp";
    }
}
