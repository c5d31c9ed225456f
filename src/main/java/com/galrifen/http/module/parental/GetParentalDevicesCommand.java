/*
 * Names the get_parental command for its ConfigureCommand base and carries no payload fields.
 */
package com.galrifen.http.module.parental;

import com.galrifen.http.module.ConfigureCommand;

public class GetParentalDevicesCommand extends ConfigureCommand {
    @Override
    protected String getCommandName() {
        return "get_parental";
    }
}
