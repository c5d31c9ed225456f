/*
 * Builds a set_connection command that carries one integer under the JSON key type. The value is
 * fixed at construction because the class has no setter for it.
 */
package com.galrifen.http.module.internet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galrifen.http.module.ConfigureCommand;

public class SetConnectTypeCommand extends ConfigureCommand {
    public SetConnectTypeCommand(int type) {
        this.type = type;
    }

    @Expose
    @SerializedName("type")
    private int type;

    @Override
    protected String getCommandName() {
        return "set_connection";
    }
}
