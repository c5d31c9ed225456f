/*
 * A parameterless command that only supplies the name "upgrade_firmware" through getCommandName.
 */
package com.galrifen.http.module.system;

import com.galrifen.http.module.ConfigureCommand;

public class UpgradeFirmwareCommand extends ConfigureCommand {

    @Override
    protected String getCommandName() {
        return "upgrade_firmware";
    }
}
