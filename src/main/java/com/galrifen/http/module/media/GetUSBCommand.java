/*
 * Names the get_usb command for its ConfigureCommand base and carries no payload fields.
 */
package com.galrifen.http.module.media;

import com.galrifen.http.module.ConfigureCommand;

public class GetUSBCommand extends ConfigureCommand {

    @Override
    protected String getCommandName() {
        return "get_usb";
    }
}
