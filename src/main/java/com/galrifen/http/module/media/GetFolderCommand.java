/*
 * Builds a get_folder_list command that carries one path string under the key folder_path. The
 * constructor's argument replaces the field's initial value "0".
 */
package com.galrifen.http.module.media;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galrifen.http.module.ConfigureCommand;

public class GetFolderCommand extends ConfigureCommand {

    public GetFolderCommand(String path) {
        folder_path = path;
    }

    @Expose
    @SerializedName("folder_path")
    private String folder_path = "0";

    @Override
    protected String getCommandName() {
        return "get_folder_list";
    }
}
