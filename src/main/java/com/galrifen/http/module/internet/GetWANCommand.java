/*
 * Names the get_wan command for its ConfigureCommand base and carries no payload fields.
 */
package com.galrifen.http.module.internet;

import com.galrifen.http.module.ConfigureCommand;

public class GetWANCommand extends ConfigureCommand {
    @Override
    protected String getCommandName() {
        return "get_wan";
    }
}
