/*
 * Command "add_weburl" holding one string under the JSON key "weburl", filled through setWEBURL;
 * the field stays null until that setter runs.
 */
package com.galrifen.http.module.urlblocking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galrifen.http.module.ConfigureCommand;

public class AddWebURLBlockingCommand extends ConfigureCommand {
    @Expose
    @SerializedName("weburl")
    private String web;


    @Override
    protected String getCommandName() {
        return "add_weburl";
    }

    public void setWEBURL(String WEBURL) {
        web = WEBURL;
    }
}
