/*
 * Names the get_media_shared command for its ConfigureCommand base and carries no payload fields.
 */
package com.galrifen.http.module.media;

import com.galrifen.http.module.ConfigureCommand;

public class GetMediaCommand extends ConfigureCommand {

    @Override
    protected String getCommandName() {
        return "get_media_shared";
    }
}
