/*
 * Command "delete_weburl" with one string under the JSON key "weburl", the same key the add
 * command uses; it is filled by setWebUrl and null until then.
 */
package com.galrifen.http.module.urlblocking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galrifen.http.module.ConfigureCommand;

public class DeleteURLBlockingCommand extends ConfigureCommand {

    @Expose
    @SerializedName("weburl")
    private String weburl;

    @Override
    protected String getCommandName() {
        return "delete_weburl";
    }

    public void setWebUrl(String weburl){
        this.weburl = weburl;
    }
}
