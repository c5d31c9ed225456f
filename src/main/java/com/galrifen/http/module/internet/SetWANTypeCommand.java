/*
 * Builds a set_wan command whose one payload field, type, holds one of the constants DHCP, PPPOE
 * or STATIC. Subclasses such as SetPPPOETypeCommand pass their constant to this constructor and
 * add their own fields.
 */
package com.galrifen.http.module.internet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galrifen.http.module.ConfigureCommand;

public class SetWANTypeCommand extends ConfigureCommand {
    public static final int DHCP = 0;
    public static final int PPPOE = 1;
    public static final int STATIC = 2;

    public SetWANTypeCommand(int type) {
        this.type = type;
    }

    @Expose
    @SerializedName("type")
    private int type;

    @Override
    protected String getCommandName() {
        return "set_wan";
    }

    public int getType() {
        return type;
    }
}
