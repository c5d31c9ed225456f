/*
 * Names the get_no_reserved command for its ConfigureCommand base and carries no payload fields.
 */
package com.galrifen.http.module.internet;

import com.galrifen.http.module.ConfigureCommand;

public class GetNonReservedListData extends ConfigureCommand {
    @Override
    protected String getCommandName() {
        return "get_no_reserved";
    }
}
