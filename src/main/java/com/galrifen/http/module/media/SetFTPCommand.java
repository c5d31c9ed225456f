/*
 * Builds a set_ftp command from six values, all taken by the constructor, and each value is
 * written under the JSON key named in its annotation. Five of the fields are public and can be
 * changed after construction, while ftp_server is private.
 */
package com.galrifen.http.module.media;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galrifen.http.module.ConfigureCommand;

public class SetFTPCommand extends ConfigureCommand {
    public SetFTPCommand(boolean ftp_server, boolean state, String folder_path, String username, String password, boolean nonymous_access) {
        this.ftp_server = ftp_server;
        this.state = state;
        this.folder_path = folder_path;
        this.username = username;
        this.password = password;
        this.nonymous_access = nonymous_access;
    }

    @Expose
    @SerializedName("ftp_server")
    private boolean ftp_server;
    @Expose
    @SerializedName("state")
    public boolean state;
    @Expose
    @SerializedName("folder_path")
    public String folder_path;
    @Expose
    @SerializedName("username")
    public String username;
    @Expose
    @SerializedName("password")
    public String password;
    /**
     * The Java field is named nonymous_access, but Gson writes it under the key anonymous_access,
     * so renaming the field leaves the JSON unchanged.
     */
    @Expose
    @SerializedName("anonymous_access")
    public boolean nonymous_access;

    @Override
    protected String getCommandName() {
        return "set_ftp";
    }
}
