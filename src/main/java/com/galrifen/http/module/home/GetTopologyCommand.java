/*
 * Names the getTopology command for its ConfigureCommand base and carries no payload fields.
 */
package com.galrifen.http.module.home;

import com.galrifen.http.module.ConfigureCommand;

public class GetTopologyCommand extends ConfigureCommand {
    @Override
    protected String getCommandName() {
        return "getTopology";
    }
}
