/*
 * Converts between BlockedServiceNameData and a JSON object with a "category" string array and a
 * "nameList" object whose keys each map to a string array. write emits both members in that order.
 * read walks the object member by member, matches the two names case-insensitively and skips any
 * other member, so unknown keys are tolerated. The nameList keys go straight into NameListBean's
 * map, with no extra nesting level.
 */
package com.galrifen.json.parental;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlockedServiceNameAdapter extends TypeAdapter<BlockedServiceNameData> {

    private static final String CATEGORY = "category";
    private static final String NAME_LIST = "nameList";

    @Override
    public void write(JsonWriter out, BlockedServiceNameData value) throws IOException {

        out.beginObject();
        //category
        out.name(CATEGORY).beginArray();
        // Precondition: category, nameList, its map and each list in it must be non-null, because
        // every one is iterated without a check.
        List<String> categories = value.getCategory();
        for (String category : categories) {
            out.value(category);
        }
        out.endArray();

        //nameList
        out.name(NAME_LIST).beginObject();
        Map<String, List<String>> nameMap = value.getNameList().getNameMap();
        // Keys come out in the map's iteration order, so a HashMap produced by read gives no fixed
        // key order.
        for (String key : nameMap.keySet()) {
            out.name(key).beginArray();
            List<String> webs = nameMap.get(key);
            for (String web : webs) {
                out.value(web);
            }
            out.endArray();
        }
        out.endObject();
        out.endObject();
    }

    @Override
    public BlockedServiceNameData read(JsonReader in) throws IOException {
        BlockedServiceNameData data = new BlockedServiceNameData();
        in.beginObject();
        while (in.hasNext()) {
            String token = in.nextName();
            // For example, {"Category":["a"],"NAMELIST":{"x":["w1","w2"]}} yields category [a] and
            // nameMap {x=[w1, w2]}.
            if (token.equalsIgnoreCase(CATEGORY)) {
                //category
                List<String> categories = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    categories.add(in.nextString());
                }
                data.setCategory(categories);
                in.endArray();
            } else if (token.equalsIgnoreCase(NAME_LIST)) {
                //nameList
                in.beginObject();

                // A repeated key within nameList replaces the earlier list, because put overwrites
                // it.
                Map<String, List<String>> nameMap = new HashMap<>();
                while (in.hasNext()) {
                    String key = in.nextName();

                    in.beginArray();
                    List<String> web = new ArrayList<>();
                    while (in.hasNext()) {
                        web.add(in.nextString());
                    }
                    nameMap.put(key, web);
                    in.endArray();
                }

                BlockedServiceNameData.NameListBean nameListBean = new BlockedServiceNameData.NameListBean();
                nameListBean.setNameMap(nameMap);
                data.setNameList(nameListBean);
                in.endObject();
            } else {
                in.skipValue();
            }
        }
        in.endObject();
        return data;
    }
}
