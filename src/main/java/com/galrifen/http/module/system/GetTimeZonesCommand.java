/*
 * A parameterless command that only supplies the name "get_timezone" through getCommandName.
 */
package com.galrifen.http.module.system;

import com.galrifen.http.module.ConfigureCommand;

public class GetTimeZonesCommand extends ConfigureCommand {

    @Override
    protected String getCommandName() {
        return "get_timezone";
    }
}
