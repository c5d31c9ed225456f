/*
 * Request for change_password that carries the old and the new password under the keys oldPassword
 * and newPassword. It has setters only, so nothing reads the values back from the object.
 */
package com.galrifen.http.module.system;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galrifen.http.module.ConfigureCommand;

public class ChangePasswordCommand extends ConfigureCommand {
    @Expose
    @SerializedName("oldPassword")
    private String oldPassword;

    @Expose
    @SerializedName("newPassword")
    private String newPassword;

    @Override
    protected String getCommandName() {
        return "change_password";
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
