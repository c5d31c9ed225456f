/*
 * A parameterless command whose only content is the name "download_firmware" returned by
 * getCommandName.
 */
package com.galrifen.http.module.system;

import com.galrifen.http.module.ConfigureCommand;

public class DownloadFirmwareCommand extends ConfigureCommand {

    @Override
    protected String getCommandName() {
        return "download_firmware";
    }
}
