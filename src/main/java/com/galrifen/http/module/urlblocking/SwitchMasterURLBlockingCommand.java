/*
 * Command "set_weburl" carrying one boolean under "enable", explicitly initialised to false, so
 * the value stays false unless setEnable is called.
 */
package com.galrifen.http.module.urlblocking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galrifen.http.module.ConfigureCommand;

public class SwitchMasterURLBlockingCommand extends ConfigureCommand {

    @Expose
    @SerializedName("enable")
    private boolean enable=false;

    @Override
    protected String getCommandName() {
        return "set_weburl";
    }

    public void setEnable(boolean enable){
        this.enable  = enable ;
    }

}
