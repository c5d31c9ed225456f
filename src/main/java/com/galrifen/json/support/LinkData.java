package com.galrifen.json.support;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A legal or support document from the vendor's web service: each entry holds an HTML body.
 */
public class LinkData {
    @SerializedName("docList")
    private List<DocListBean> docList;

    public List<DocListBean> getDocList() {
        return docList;
    }

    public static class DocListBean {
        @SerializedName("value")
        private String value;

        public String getValue() {
            return value;
        }
    }
}
