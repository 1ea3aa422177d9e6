package app.render;

import app.core.OutlineDocument;
import java.util.AbstractMap;
import java.util.Iterator;
import app.core.KeyValuePair;

public class PropertyMap2 {
    public ItemCollection2 properties = new ItemCollection2();

    /**
     * Builds fresh outline settings with zeroed levels and fillGaps false, then copies every
     * style level of properties into it.
     */
    public final OutlineDocument buildProperties() {
        OutlineDocument map = new OutlineDocument();
        map.maxLevel = 0;
        map.openLevel = 0;
        map.defaultLevel = 0;
        map.fillGaps = false;
        Iterator iterator = properties.iterator();
        while (iterator.hasNext()) {
            KeyValuePair entry = (KeyValuePair) iterator.next();
            map.styleLevels.add(new AbstractMap.SimpleEntry<String, Integer>((String) entry.key, (Integer) entry.value));
        }
        return map;
    }
}
