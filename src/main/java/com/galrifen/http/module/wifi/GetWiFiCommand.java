/*
 * A parameterless command that only supplies the name "get_wifi" through getCommandName.
 */
package com.galrifen.http.module.wifi;

import com.galrifen.http.module.ConfigureCommand;

public class GetWiFiCommand extends ConfigureCommand {
    @Override
    protected String getCommandName() {
        return "get_wifi";
    }
}
