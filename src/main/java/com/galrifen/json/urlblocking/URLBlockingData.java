/*
 * Gson model of URL blocking settings: a list of web URL strings and an enable switch.
 */
package com.galrifen.json.urlblocking;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class URLBlockingData {

    /**
     * Bound to "weburl"; it is null, not empty, when the key is absent, so check before iterating.
     */
    @SerializedName("weburl")
    private List<String> urlLists;

    @SerializedName("enable")
    private boolean enable;

    public List<String> getUrlLists() {
        return urlLists;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setUrlLists(List<String> urlLists) {
        this.urlLists = urlLists;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
