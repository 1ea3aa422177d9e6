/*
 * Reads a record from a DataReader into entries keyed by numeric ids, with a 32-bit mask handed to
 * every read. formatCode turns entry 31265 into a code string.
 */
package app.render;

import app.core.DataReader;
import app.core.MessageFormatter;

public final class DocFieldTable {

    public DefaultSettings2 entries = new DefaultSettings2();

    public final String formatCode() {
        // Entry 31265 holds the Long from the 4-byte read in the constructor; only its low 32 bits
        // become the int formatted with "i{0:d2}".
        int i = (int) ((Long) entries.getOrDefault(31265) & 0xffff_ffffL);
        return MessageFormatter.format("i{0:d2}", i);
    }

    public DocFieldTable(DataReader reader) {
        reader.readShort();
        reader.readShort();

        long flags = reader.readInt();
        flags &= 0xffff_ffffL;

        // All length fields are read before any string, because each readString takes the length
        // its earlier readValue returned. The length reads all pass id 31999, so only their return
        // values tell them apart.
        ParameterRecord group1 = new ParameterRecord(reader, entries);
        group1.mask = flags;
        long len_id = group1.readValue(1L, 4, 31999);
        long len_parent_td = group1.readValue(2L, 4, 31999);
        group1.readValue(4L, 4, 31265);
        group1.readValue(8L, 4, 31270);
        group1.readValue(16L, 4, 31275);
        group1.readValue(32L, 4, 31280);

        group1.readValue(64L, 2, 31285);
        group1.readValue(128L, 2, 31290);
        group1.readValue(512L, 2, 31295);
        long len_field_path = group1.readValue(2048L, 4, 31999);
        long len_parent_list = group1.readValue(4096L, 4, 31999);
        long len_list_id = group1.readValue(8192L, 4, 31999);
        long len_doc_parts_ref = group1.readValue(16384L, 4, 31999);

        group1.readString(1L, len_id, 31300);
        group1.readString(2L, len_parent_td, 31305);
        group1.writeValue(256L, 31026);
        group1.readString(2048L, len_field_path, 31310);
        group1.readString(4096L, len_parent_list, 31315);
        group1.readString(8192L, len_list_id, 31320);
        group1.readString(16384L, len_doc_parts_ref, 31325);
    }
}
