/*
 * Adds a session token, serialized as token, and per-command timeouts (connect 120, read 20, write
 * 20 by default) that callers read through the getters.
 */
package com.galrifen.http.module;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class ConfigureCommand extends BaseCommand {
    @SerializedName("token")
    @Expose
    private String token;

    protected int READ_TIMEOUT = 20;
    protected int WRITE_TIMEOUT = 20;
    protected int CONNECTION_TIMEOUT = 120;

    public ConfigureCommand setToken(String token) {
        this.token = token;
        // Returns this typed as ConfigureCommand, so a chained call only sees this class's
        // methods.
        return this;
    }

    /**
     * Arguments come in connect, read, write order, unlike the field order; no range checks are
     * done.
     */
    public void setTimeOut(int connect_time, int read_time, int write_time) {
        READ_TIMEOUT = read_time;
        WRITE_TIMEOUT = write_time;
        CONNECTION_TIMEOUT = connect_time;
    }

    public int getREAD_TIMEOUT() {
        return READ_TIMEOUT;
    }

    public int getWRITE_TIMEOUT() {
        return WRITE_TIMEOUT;
    }

    public int getCONNECTION_TIMEOUT() {
        return CONNECTION_TIMEOUT;
    }
}
