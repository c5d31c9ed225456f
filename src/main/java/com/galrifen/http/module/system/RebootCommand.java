/*
 * A parameterless command that only supplies the name "reboot" through getCommandName.
 */
package com.galrifen.http.module.system;

import com.galrifen.http.module.ConfigureCommand;

public class RebootCommand extends ConfigureCommand {

    @Override
    protected String getCommandName() {
        return "reboot";
    }
}
