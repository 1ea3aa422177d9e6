/*
 * Reads a flag-driven record. After a skipped short and an ignored unsigned short, a 32-bit mask
 * is handed to a ParameterRecord. Each readValue call then passes a distinct mask bit, a size of
 * 1, 2 or 4, and an id. The value read under bit 8 becomes the size of the string read at the end.
 */
package app.render;

import app.core.DataReader;

public final class TableFlagsReader extends OleObjectBase{
    
    public TableFlagsReader(DataReader reader){
        ParameterRecord accessor;
        long high;
        long size2;
        
        
        reader.skipShort();
        reader.readUnsignedShort();
        // Masking with 0xFFFFFFFFL keeps the mask unsigned inside a long.
        high = 0xFFFFFFFFL & reader.readUnsignedInt();
        accessor = new ParameterRecord(reader, options);
        accessor.mask = high;
        accessor.readValue(1, 4, 31000);
        accessor.readValue(2, 4, 31005);
        accessor.readValue(4, 4, 31010);
        // The result under bit 8 is kept as size2 for the string read below.
        size2 = accessor.readValue(8, 4, 31999);
        accessor.readValue(16, 4, 31040);
        accessor.readValue(64, 1, 31045);
        accessor.readValue(128, 4, 31050);
        accessor.readValue(256, 2, 31020);
        accessor.readValue(512, 2, 31055);
        accessor.readValue(1024, 2, 31060);
        accessor.readValue(2048, 2, 31065);
        accessor.readValue(4096, 2, 31070);
        // 8 & high is 8 when bit 8 is set and 0 otherwise; 0x20 & high below works the same way.
        accessor.readString(8 & high, size2, 31015);
        accessor.writeValue(0x20 & high, 31025);
    }

}
