/*
 * Names the get_bark command for its ConfigureCommand base and carries no payload fields.
 */
package com.galrifen.http.module.parental;

import com.galrifen.http.module.ConfigureCommand;

public class GetBarkCommand extends ConfigureCommand {

    @Override
    protected String getCommandName() {
        return "get_bark";
    }
}
