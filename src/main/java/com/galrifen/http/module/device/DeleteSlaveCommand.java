/*
 * Removes a slave device, identified by the model and serial number SlaveCommand sends.
 */
package com.galrifen.http.module.device;

public class DeleteSlaveCommand extends SlaveCommand {
    public DeleteSlaveCommand(String model, String serialNumber) {
        super(model, serialNumber);
    }

    @Override
    protected String getCommandName() {
        return "delete_slave";
    }
}
