/*
 * Writes the DDNS configuration: all seven settings go through the constructor, and setters can
 * adjust most of them before json() is called. Keys are camelCase and sit beside the inherited cmd
 * and token keys.
 */
package com.galrifen.http.module.advance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galrifen.http.module.ConfigureCommand;

public class SetDDNSCommand extends ConfigureCommand {
    @SerializedName("ddnsEnable")
    @Expose
    private boolean ddnsEnable;
    /**
     * Sent as a plain int; the code gives its values no meaning or range.
     */
    @SerializedName("serviceType")
    @Expose
    private int serviceType;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("domainName")
    @Expose
    private String domainName;
    /**
     * Kept apart from the inherited token field: this value goes under ddnsToken, the session
     * token under token.
     */
    @SerializedName("ddnsToken")
    @Expose
    private String ddnsToken;
    /**
     * Has no setter, so the constructor is the only place it is set.
     */
    @SerializedName("remotePort")
    @Expose
    private int remotePort;

    public SetDDNSCommand(boolean ddnsEnable, int serviceType, String username, String password, String domainName, String ddnsToken, int remotePort) {
        this.ddnsEnable = ddnsEnable;
        this.serviceType = serviceType;
        this.username = username;
        this.password = password;
        this.domainName = domainName;
        this.ddnsToken = ddnsToken;
        this.remotePort = remotePort;
    }

    @Override
    protected String getCommandName() {
        return "set_ddns";
    }

    public void setDdnsEnable(boolean ddnsEnable) {
        this.ddnsEnable = ddnsEnable;
    }

    public void setDdnsToken(String ddnsToken) {
        this.ddnsToken = ddnsToken;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
