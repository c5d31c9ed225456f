/*
 * Base of the command classes: each subclass supplies a command name stored under the JSON key
 * cmd, and json() passes the whole object to JsonHelper.
 */
package com.galrifen.http.module;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galrifen.data.JsonHelper;

import okhttp3.OkHttpClient;

public abstract class BaseCommand {
    protected abstract String getCommandName();

    @SerializedName("cmd")
    @Expose
    private String command = getCommandName();

    public String json() {
        return JsonHelper.createJson(this);
    }

    protected OkHttpClient client;
    protected int count = 0;

    public OkHttpClient getClient() {
        return client;
    }

    public void setClient(OkHttpClient client) {
        this.client = client;
    }

    public void setCountIncrement() {
        count++;
    }

    public int getCount() {
        return count;
    }
}
