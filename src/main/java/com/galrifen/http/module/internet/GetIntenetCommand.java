/*
 * Names the get_internet command for its ConfigureCommand base and carries no payload fields.
 */
package com.galrifen.http.module.internet;

import com.galrifen.http.module.ConfigureCommand;

public class GetIntenetCommand extends ConfigureCommand {
    @Override
    protected String getCommandName() {
        return "get_internet";
    }
}
