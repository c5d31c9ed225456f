/*
 * Holds a list of category strings and a NameListBean whose map groups strings under names;
 * BlockedServiceNameAdapter both fills and writes them. toStrings flattens the map into one line
 * of text.
 */
package com.galrifen.json.parental;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class BlockedServiceNameData {

    @SerializedName("category")
    private List<String> category;

    @SerializedName("nameList")
    private NameListBean nameList;

    public List<String> getCategory() {
        return category;
    }

    public void setCategory(List<String> category) {
        this.category = category;
    }

    public NameListBean getNameList() {
        return nameList;
    }

    public void setNameList(NameListBean nameList) {
        this.nameList = nameList;
    }

    public static class NameListBean {

        private Map<String, List<String>> nameMap;

        public Map<String, List<String>> getNameMap() {
            return nameMap;
        }

        public void setNameMap(Map<String, List<String>> nameMap) {
            this.nameMap = nameMap;
        }

        /**
         * Appends each entry as the key, a colon, the list's bracketed form and then "?", so
         * {x=[a, b]} gives "x:[a, b]?". Any exception, such as one from a null map, is printed,
         * and the text built so far is returned.
         */
        public String toStrings() {
            StringBuffer str = new StringBuffer();
            try {
                for (Map.Entry<String, List<String>> entry : nameMap.entrySet()) {
                    str.append(entry.getKey() + ":" + Arrays.toString(entry.getValue().toArray()));
                    str.append("?");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return str.toString();
        }
    }
}
