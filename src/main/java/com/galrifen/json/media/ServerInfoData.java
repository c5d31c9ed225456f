/*
 * Maps a JSON reply describing a server setting: a result code, a token, an on/off state, a folder
 * path, a username and password, and an anonymous-access flag. Every field except result and token
 * has a setter, so the object can be edited after Gson fills it.
 */
package com.galrifen.json.media;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServerInfoData {

    /**
     * -1 and "" are the starting values kept when "result" or "token" is absent; folder_path,
     * username and password have no initializer and stay null instead.
     */
    @Expose
    @SerializedName("result")
    public int nresult = -1;

    @Expose
    @SerializedName("token")
    public String strtoken = "";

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

    @Expose
    @SerializedName("anonymous_access")
    public boolean anonymous_access;

    public int getNresult() {
        return nresult;
    }

    public String getStrtoken() {
        return strtoken;
    }

    public boolean isState() {
        return state;
    }

    public String getFolder_path() {
        return folder_path;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public boolean isAnonymous_access() {
        return anonymous_access;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setFolder_path(String folder_path) {
        this.folder_path = folder_path;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAnonymous_access(boolean anonymous_access) {
        this.anonymous_access = anonymous_access;
    }
}
