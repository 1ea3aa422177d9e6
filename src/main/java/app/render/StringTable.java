/*
 * Indexed list of strings that is either seeded with "Unknown" or read from a data stream; lookups
 * that miss return "Unknown".
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;
import doc.util.Strings;
import java.util.ArrayList;

public final class StringTable {
    public ArrayList<String> values = new ArrayList<>();

    public StringTable() {
        // Seeds index 0, so a new table resolves 0 to "Unknown".
        Strings.appendOrFind(this.values, "Unknown");
    }

    public StringTable(Fib source, DataReader reader) {
        StringListWriter.writeList(reader, source.tableSet97.ruleSlotZ, this.values);
    }

    public final String get(int offset) {
        // Negative or too-large offsets give "Unknown" instead of throwing.
        if (offset < 0 || offset >= this.values.size()) {
            return "Unknown";
        }
        return this.values.get(offset);
    }

    public final int indexOrAdd(String value) {
        int existing = this.values.indexOf(value);
        // A new value's index is taken as the last slot after appending.
        if (existing < 0) {
            Strings.appendOrFind(this.values, value);
            existing = this.values.size() - 1;
        }
        return existing;
    }

    public final int findIndex(BigEndianWriter writer) {
        return StringListWriter.measureList(writer, this.values);
    }
}
