/*
 * Builds a get_ftp command whose only payload is the boolean passed to the constructor, written
 * under the JSON key ftp_server.
 */
package com.galrifen.http.module.media;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galrifen.http.module.ConfigureCommand;

public class GetFTPCommand extends ConfigureCommand {
    public GetFTPCommand(boolean ftp_server) {
        this.ftp_server = ftp_server;
    }

    @Expose
    @SerializedName("ftp_server")
    private boolean ftp_server;

    @Override
    protected String getCommandName() {
        return "get_ftp";
    }
}
