/*
 * Builds the login request; it extends BaseCommand directly, so it carries only cmd and password,
 * with no token or timeout settings.
 */
package com.galrifen.http.module.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galrifen.http.module.BaseCommand;

public class LoginCommand extends BaseCommand {
    @SerializedName("password")
    @Expose
    private String password = "";

    public LoginCommand(String password) {
        this.password = password;
    }

    @Override
    protected String getCommandName() {
        return "login";
    }
}
