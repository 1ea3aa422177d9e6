/*
 * Entry codec of kind 10 holding a list of ints; each int is written as an entry with an empty
 * name, the short 256, the value and a trailing -1.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;
import app.core.IntList;

public final class SequenceWriter extends EntryCodec {

    public IntList items = new IntList();

    @Override
    public final void writeBody(BigEndianWriter output) {
        for (int i = 0; i < items.size(); i++) {
            EntryCodec.writeString("", output);
            output.writeShort((short) 256);
            output.writeInt(items.get(i));
            output.writeInt(-1);
        }
    }

    @Override
    public final void onEntryRead(String str, DataReader data) {
        // Reading skips the short and the trailing int, keeping only the middle value as writeBody
        // laid it out.
        data.readShort();
        int topic = data.readInt();
        items.add(topic);
        data.readInt();
    }

    @Override
    public final int getKind() {
        return 10;
    }

    @Override
    public final int getCount() {
        return items.size();
    }
}
