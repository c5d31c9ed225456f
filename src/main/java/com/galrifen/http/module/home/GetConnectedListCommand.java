/*
 * Names the get_connected_list command for its ConfigureCommand base and carries no extra fields.
 */
package com.galrifen.http.module.home;

import com.galrifen.http.module.ConfigureCommand;

public class GetConnectedListCommand extends ConfigureCommand {

    @Override
    protected String getCommandName() {
        return "get_connected_list";
    }
}
