/*
 * Names the remove_usb command for its ConfigureCommand base and carries no payload fields.
 */
package com.galrifen.http.module.media;

import com.galrifen.http.module.ConfigureCommand;

public class RemoveUSBCommand extends ConfigureCommand {

    @Override
    protected String getCommandName() {
        return "remove_usb";
    }
}
