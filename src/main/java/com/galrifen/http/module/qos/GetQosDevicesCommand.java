/*
 * Names the get_qos command for its ConfigureCommand base and carries no payload fields.
 */
package com.galrifen.http.module.qos;

import com.galrifen.http.module.ConfigureCommand;

public class GetQosDevicesCommand extends ConfigureCommand {
    @Override
    protected String getCommandName() {
        return "get_qos";
    }
}
