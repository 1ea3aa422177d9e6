/*
 * Entry codec of kind 8 that keeps one 16-bit value per entry. Reading keeps the first unsigned
 * short of each entry, reads a second one and skips the rest. Writing emits five shorts per entry,
 * with the stored value in second place.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;
import app.core.IntList;

public final class ShortIndexTable extends EntryCodec{
    
    public IntList entries = new IntList();
    
    @Override
    public final void onEntryRead(String s, DataReader g){
        // The mask keeps the value in 0..65535.
        int k = g.readUnsignedShort() & 0xFFFF;
        entries.add(k);
        g.readUnsignedShort();
        g.skipBytes();
    }

    @Override
    public final int getCount(){
        return entries.size();
    }

    @Override
    public final int getKind(){
        return 8;
    }

    @Override
    public final void writeBody(BigEndianWriter f){
        int start;
        for(int i = 0; i < entries.size(); i++){
            f.writeShort((short)0);
            start = entries.get(i);
            // A value above 32767 is written as its low 16 bits, so reading it back unsigned gives
            // the same number.
            f.writeShort((short)start);
            f.writeShort((short)1);
            f.writeShort((short)0);
            f.writeShort((short)0);
        }
    }

}
