/*
 * A parameterless command that only supplies the name "get_weburl" through getCommandName.
 */
package com.galrifen.http.module.urlblocking;

import com.galrifen.http.module.ConfigureCommand;

public class GetURLBlockingCommand extends ConfigureCommand {

    @Override
    protected String getCommandName() {
        return "get_weburl";
    }
}
