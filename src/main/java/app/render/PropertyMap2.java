package app.render;

import app.core.PropertyMap;
import java.util.Iterator;
import java.util.Map;

public class PropertyMap2 {
    public ItemCollection2 properties = new ItemCollection2();

    /**
     * Builds a fresh map with zeroed scalars and enabled false, then copies every entry of
     * properties into it.
     */
    public final PropertyMap buildProperties() {
        PropertyMap map = new PropertyMap();
        map.value = 0;
        map.value2 = 0;
        map.first = 0;
        map.enabled = false;
        Iterator iterator = properties.iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            map.values.put(entry.getKey(), entry.getValue());
        }
        return map;
    }
}
