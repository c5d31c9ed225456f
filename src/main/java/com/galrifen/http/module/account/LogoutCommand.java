/*
 * Logout request with no fields beyond those ConfigureCommand supplies, such as token.
 */
package com.galrifen.http.module.account;

import com.galrifen.http.module.ConfigureCommand;

public class LogoutCommand extends ConfigureCommand {
    @Override
    protected String getCommandName() {
        return "logout";
    }
}
