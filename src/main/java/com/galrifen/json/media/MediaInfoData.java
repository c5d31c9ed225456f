/*
 * Maps a JSON reply with a result code, a token and four on/off flags under "dlnaEnable", "ftp",
 * "samba" and "usb_state". The flags can be changed through setters, while result and token are
 * read-only except through the public fields.
 */
package com.galrifen.json.media;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MediaInfoData {

    /**
     * Starts at -1 and keeps that value when "result" is absent.
     */
    @Expose
    @SerializedName("result")
    public int nresult = -1;

    @Expose
    @SerializedName("token")
    public String strtoken = "";

    @Expose
    @SerializedName("dlnaEnable")
    public boolean dlnaEnable;

    @Expose
    @SerializedName("ftp")
    public boolean ftp;

    @Expose
    @SerializedName("samba")
    public boolean samba;

    /**
     * The field and accessor names keep the underscore of the JSON key.
     */
    @Expose
    @SerializedName("usb_state")
    public boolean usb_state;

    public int getNresult() {
        return nresult;
    }

    public String getStrtoken() {
        return strtoken;
    }

    public boolean isDlnaEnable() {
        return dlnaEnable;
    }

    public boolean isFtp() {
        return ftp;
    }

    public boolean isSamba() {
        return samba;
    }

    public boolean isUsb_state() {
        return usb_state;
    }

    public void setDlnaEnable(boolean dlnaEnable) {
        this.dlnaEnable = dlnaEnable;
    }

    public void setFtp(boolean ftp) {
        this.ftp = ftp;
    }

    public void setSamba(boolean samba) {
        this.samba = samba;
    }

    public void setUsb_state(boolean usb_state) {
        this.usb_state = usb_state;
    }
}
