/*
 * Converts between a category's service names and BlockedServiceDataSet entries. One builder gives
 * every name a false flag, another takes each flag from saved per-category settings, and
 * getBlockedServiceData folds the entries back into a name-to-flag map.
 */
package com.galrifen.menu.urlblock;

import com.galrifen.menu.urlblock.dataset.BlockedServiceDataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlockedServiceFactory {
    private BlockedServiceFactory() {
        throw new UnsupportedOperationException("Don't init me");
    }

    /**
     * Returns an empty list when nameMap has no entry for the category; otherwise it returns one
     * entry per name, in nameMap's order, each with false as its flag.
     */
    public static List<BlockedServiceDataSet> orderDefaultList(String category,
                                                               Map<String, List<String>> nameMap) {


        List<BlockedServiceDataSet> list = new ArrayList<>();

        List<String> webs = nameMap.get(category);
        if (webs == null) {
            return list;
        }
        for (String web : webs) {
            BlockedServiceDataSet blockedServiceDataSet = new BlockedServiceDataSet(web, false);
            list.add(blockedServiceDataSet);
        }
        return list;
    }

    public static List<BlockedServiceDataSet> orderSettingList(String category,
                                                               Map<String, List<String>> nameMap,
                                                               Map<String, Map<String, Boolean>> blockedServices) {
        List<BlockedServiceDataSet> list = new ArrayList<>();

        List<String> webs = nameMap.get(category);
        if (webs == null) {
            return list;
        }
        Map<String, Boolean> settings = blockedServices.get(category);

        // Names with no stored flag are skipped, so the result can be shorter than the name list;
        // e.g. names [a, b, c] with settings {a: true, c: false} give a:true then c:false.
        for (String web : webs) {
            Boolean blocked = settings.get(web);
            if (blocked == null) {
                continue;
            }
            BlockedServiceDataSet blockedServiceDataSet = new BlockedServiceDataSet(web, blocked);
            list.add(blockedServiceDataSet);
        }
        return list;
    }

    /**
     * A duplicate name keeps the flag of its last entry because put overwrites, and the HashMap
     * keeps no entry order.
     */
    public static Map<String, Boolean> getBlockedServiceData(List<BlockedServiceDataSet> blockedList) {
        Map<String, Boolean> blockedMap = new HashMap<>();
        for (BlockedServiceDataSet data : blockedList) {
            blockedMap.put(data.getName(), data.isEnable());
        }

        return blockedMap;
    }


}
