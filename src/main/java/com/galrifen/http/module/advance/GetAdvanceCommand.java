/*
 * Parameterless request for the advanced settings, relying only on ConfigureCommand's token and
 * timeouts.
 */
package com.galrifen.http.module.advance;

import com.galrifen.http.module.ConfigureCommand;

public class GetAdvanceCommand extends ConfigureCommand {
    @Override
    protected String getCommandName() {
        return "get_advanced";
    }
}
