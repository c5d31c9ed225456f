/*
 * Parameterless slave search request, carrying only cmd and ConfigureCommand's fields.
 */
package com.galrifen.http.module.device;

import com.galrifen.http.module.ConfigureCommand;

public class SearchSlaveCommand extends ConfigureCommand {
    @Override
    protected String getCommandName() {
        return "search_slave";
    }
}
