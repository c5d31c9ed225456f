/*
 * A parameterless command that only supplies the name "get_system_setting" through getCommandName.
 */
package com.galrifen.http.module.system;

import com.galrifen.http.module.ConfigureCommand;

public class GetSystemInfoCommand extends ConfigureCommand {

    @Override
    protected String getCommandName() {
        return "get_system_setting";
    }
}
