/*
 * Names the get_blocked_name command for its ConfigureCommand base and carries no extra payload
 * fields.
 */
package com.galrifen.http.module.parental;

import com.galrifen.http.module.ConfigureCommand;

public class GetBlockedServiceNameCommand extends ConfigureCommand {

    @Override
    protected String getCommandName() {
        return "get_blocked_name";
    }
}
