/*
 * Keeps string values alongside token items. Writing registers each value in a string table and
 * stores the returned format on its item. It then writes the entries and records their offset and
 * byte length in the Fib's rule slot.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;
import java.util.ArrayList;

public final class FieldCodeSet {
    public ArrayList<String> values = new ArrayList<>();
    public TokenFactory items = new TokenFactory();

    public final void writeTo(Fib fib, StringTable2 strings, BigEndianWriter writer) {
        if (this.values.size() != 0) {
            // Indexes values by item position, so values needs at least itemCount() entries.
            for (int i = 0; i < this.items.itemCount(); ++i) {
                String value = this.values.get(i);
                ((FormatHolder) this.items.get(i)).format = strings.addNamed(5, value);
            }

            // The slot's first field gets the stream position before the entries, and its second
            // the number of bytes written.
            fib.tableSet97.ruleSlotC0.first = (int) writer.stream.getPosition();
            this.items.writeEntries(writer);
            fib.tableSet97.ruleSlotC0.second = (int) (writer.stream.getPosition() - (long) fib.tableSet97.ruleSlotC0.first);
        }
    }

    public final String getString(int index) {
        return index >= this.values.size() ? null : this.values.get(index);
    }

    public FieldCodeSet() {
    }

    public FieldCodeSet(Fib fib, DataReader reader) {
        // Old-format files and a zero-length slot leave the set empty.
        if (!Fib.isOldFormat(fib.nFib)) {
            IntPair4 range = fib.tableSet97.ruleSlotC0;
            if (range.second != 0) {
                this.items.write(reader, range);
            }
        }
    }
}
