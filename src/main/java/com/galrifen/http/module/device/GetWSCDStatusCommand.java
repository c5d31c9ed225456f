/*
 * Parameterless status request that sends only cmd plus what ConfigureCommand adds.
 */
package com.galrifen.http.module.device;

import com.galrifen.http.module.ConfigureCommand;

public class GetWSCDStatusCommand extends ConfigureCommand {
    @Override
    protected String getCommandName() {
        return "get_wscd_status";
    }

}
