/*
 * Entry codec of kind 8 that keeps SectionHeader records in read order. onEntryRead appends each
 * decoded entry, and writeBody writes each record as its name, its weight as a 16-bit value, style
 * and flags as single bytes, then a four-byte zero. lookupName returns the first name with a
 * matching weight, or an empty string.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;
import doc.util.Strings;
import java.util.ArrayList;

public final class StringTable2 extends EntryCodec {
    public ArrayList entries = new ArrayList();

    public StringTable2() {
        super();
    }

    @Override
    public final int getKind() {
        return 8;
    }

    @Override
    public final void writeBody(BigEndianWriter f) {
        for (SectionHeader ca : (ArrayList<SectionHeader>)entries) {
            writeString(ca.name, f);
            f.writeShort((short)ca.weight);

            f.writeByte((byte)ca.style);
            f.writeByte((byte)ca.flags);

            f.writeInt(0);
        }
    }

    @Override
    public final void onEntryRead(String name, DataReader g) {
        SectionHeader ca = new SectionHeader(name, g);
        Strings.addTo(entries, ca);
    }

    @Override
    public final int getCount() {
        return entries.size();
    }

    public String lookupName(int id) {
        for (SectionHeader ca : (ArrayList<SectionHeader>)entries) {
            if (ca.weight != id)
                continue;
            return ca.name;
        }
        return "";
    }

    public int addNamed(int id, String name) {
        SectionHeader sn = new SectionHeader();
        // Weight packs the list index above the low four bits: with 3 entries and id 2 it is (3 <<
        // 4) | 2 = 50.
        sn.weight = (entries.size() << 4) | id;
        sn.style = 255;
        sn.name = name;
        Strings.addTo(entries, sn);
        return sn.weight;
    }
}
