/*
 * Request that checks a DDNS domain name, sent with the token and timeouts inherited from
 * ConfigureCommand.
 */
package com.galrifen.http.module.advance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galrifen.http.module.ConfigureCommand;

public class CheckDDNSCommand extends ConfigureCommand {
    /**
     * Uses the snake_case key domain_name, whereas SetDDNSCommand sends its domain as domainName.
     */
    @SerializedName("domain_name")
    @Expose
    private String domainName;

    public CheckDDNSCommand(String domainName) {
        this.domainName = domainName;
    }

    @Override
    protected String getCommandName() {
        return "check_humax_ddns";
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }
}
