/*
 * Reads a record: skips two words, reads a 32-bit presence mask, then has a ParameterRecord read
 * one value per listed mask bit into the inherited options. Five of these values are counts, and
 * their string lists are read only after all scalar values. The calls run in ascending bit order.
 */
package app.render;

import app.core.DataReader;
import java.util.ArrayList;

/**
 * Reads flagged values and lists from a binary record.
 */
public final class StyleTableReader extends OleObjectBase {

    /**
     * Each list gets the strings for the mask bit in its name, as many as the count read for that
     * bit.
     */
    public ArrayList flag32Items = new ArrayList();
    public ArrayList flag32768Items = new ArrayList();
    public ArrayList flag131072Items = new ArrayList();
    public ArrayList flag2097152Items = new ArrayList();
    public ArrayList flag8388608Items = new ArrayList();

    public StyleTableReader(DataReader reader) {
        reader.readWord();
        reader.readWord();

        // Read unsigned and stored on the record; each readValue and readStrings call below passes
        // one bit of it.
        int mask = (int) (reader.readDword() & 0xFFFFFFFFL);
        ParameterRecord record = new ParameterRecord(reader, options);
        record.mask = mask;

        // Each call passes a mask bit, then 4, 1 or 2, then an option key; the count calls all use
        // key 31999 and keep their results.
        record.readValue(1L, 4, 31330);
        record.readValue(2L, 4, 31005);
        record.readValue(4L, 4, 31000);
        long count32 = record.readValue(32L, 4, 31999);
        record.readValue(64L, 1, 31045);
        record.readValue(256L, 4, 31335);
        record.readValue(512L, 4, 31340);
        record.readValue(2048L, 4, 31345);
        record.readValue(4096L, 4, 31350);
        long count32768 = record.readValue(32768L, 4, 31999);
        long count131072 = record.readValue(131072L, 4, 31999);
        record.readValue(262144L, 4, 31010);
        record.readValue(1048576L, 4, 31355);
        long count2097152 = record.readValue(2097152L, 4, 31999);
        record.readValue(4194304L, 4, 31360);
        long count8388608 = record.readValue(8388608L, 4, 31999);
        record.readValue(16777216L, 2, 31070);

        // Set true whatever the mask holds, before any string list is read.
        options.setOwn(31450, Boolean.TRUE);
        options.setOwn(31455, Boolean.TRUE);
        options.setOwn(31460, Boolean.TRUE);
        // Bit 16 goes to key 31025 through writeValue instead of readValue.
        record.writeValue(16L, 31025);
        record.readStrings(32L, flag32Items, count32);
        record.readStrings(32768L, flag32768Items, count32768);
        record.readStrings(131072L, flag131072Items, count131072);
        record.readStrings(2097152L, flag2097152Items, count2097152);
        record.readStrings(8388608L, flag8388608Items, count8388608);
    }
}
