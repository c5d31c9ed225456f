/*
 * Specializes the set_wan command for PPPoE. The constructor fixes the inherited type to
 * SetWANTypeCommand.PPPOE, which is 1. Two credential strings are added under the keys pppUser and
 * pppPass, and each has a public field and a getter/setter pair.
 */
package com.galrifen.http.module.internet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SetPPPOETypeCommand extends SetWANTypeCommand {

    public SetPPPOETypeCommand() {
        super(SetWANTypeCommand.PPPOE);
    }

    /**
     * Both credentials start as empty strings, so a credential that is never set holds "" rather
     * than null.
     */
    @Expose
    @SerializedName("pppUser")
    public String pppUser = "";

    @Expose
    @SerializedName("pppPass")
    public String pppPass = "";

    public void setPppUser(String pppUser) {
        this.pppUser = pppUser;
    }

    public void setPppPass(String pppPass) {
        this.pppPass = pppPass;
    }

    public String getPppUser() {
        return pppUser;
    }

    public String getPppPass() {
        return pppPass;
    }
}
