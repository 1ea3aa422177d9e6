package app.core;

import java.util.ArrayList;

/**
 * The names of one platform in a font's name table: for each name id, the names by language.
 */
public class BaseOptions {
    public final IntHashMap2 records = new IntHashMap2();

    /**
     * The names of nameId by language, made empty when there are none yet.
     */
    public final IntHashMap2 forNameId(int nameId) {
        IntHashMap2 record = (IntHashMap2) this.records.get(nameId);
        if (record == null) {
            record = new IntHashMap2();
            this.records.put(nameId, record);
        }
        return record;
    }

    /**
     * The names of nameId by language, or null when there are none.
     */
    public final IntHashMap2 getNameRecord(int nameId) {
        return (IntHashMap2) this.records.get(nameId);
    }

    /**
     * Every name of nameId, in no particular language order; empty when there are none.
     */
    public final String[] getNameStrings(int nameId) {
        IntHashMap2 record = this.getNameRecord(nameId);
        ArrayList<String> names = new ArrayList<String>();
        if (record != null) {
            for (Object value : record.values()) {
                names.add((String) value);
            }
        }
        return names.toArray(new String[0]);
    }
}
