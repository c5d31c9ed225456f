/*
 * A parameterless command that only supplies the name "factory_reset" through getCommandName.
 */
package com.galrifen.http.module.system;

import com.galrifen.http.module.ConfigureCommand;

public class FactoryResetCommand extends ConfigureCommand {

    @Override
    protected String getCommandName() {
        return "factory_reset";
    }
}
