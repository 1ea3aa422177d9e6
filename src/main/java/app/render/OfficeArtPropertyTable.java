/*
 * Reads and writes a binary record made of a table of numbered properties. Each entry is a 16-bit
 * id word and a 32-bit value. Entries whose complex bit is set have extra data that follows the
 * whole table, in the same order. readBody builds typed property objects from the id, drops
 * duplicates and then reads that extra data. writeBody writes the table and the data in the same
 * layout. headerInfo.instance holds the entry count in both directions.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;
import app.core.EncodingTable;
import doc.util.Strings;

public final class OfficeArtPropertyTable extends BinaryRecord4
{
    public OfficeArtPropertyTable()
    {
        this(false);
    }
    
    /**
     * The flag picks between two record types, 61730 and 61451. Both use the same body layout.
     */
    public OfficeArtPropertyTable(boolean useLegacyTable)
    {
        super(useLegacyTable ? 61730 : 61451, 3);
        this.properties = new ElementAttributes();
    }
    
    /**
     * Reads exactly headerInfo.instance entries. Complex data is read only after all fixed
     * entries, because it is stored after the table.
     */
    @Override
    public final void readBody(DataReader reader)
    {
        // Earlier contents are dropped, so the record can be read more than once.
        this.properties.clear();
        EncodingTable properties = this.properties;
        int count = this.headerInfo.instance;
        ElementHandler header = this.header;
        AbstractRun property;
        for (int n = 0; n < count; ++n)
        {
            // Read property
            int options = reader.readUnsignedShort() & 0xffff;
            // The low 14 bits give the id; bit 14 is not used by this reader. Example: 0x8385
            // gives id 0x385 (901) with the complex bit set.
            int propId = options & 16383;
            // The 32-bit value that follows is the stored value for a simple entry and the
            // argument handed to the complex classes.
            boolean isComplex = (options & 32768) != 0;
            int propValue = reader.readInt();
            if (isComplex)
            {
                // Rounds the id down to a multiple of 64. For id 1350 this gives 1344, one of the
                // grouped blocks.
                int group = propId & ~63;
                // Outside the grouped blocks, complex ids are matched directly to their class.
                if (group != 448 && group != 1344 && group != 1408 && group != 1472 && group != 1536 && group != 1600)
                {
                    switch (propId)
                    {
                        case 325:
                        case 326:
                        case 337:
                        case 338:
                        case 341:
                        case 342:
                        case 343:
                        case 407:
                        case 899:
                        case 1284:
                        case 1288:
                            property = new RecordTable2(propId, propValue);
                            break;
                        case 192:
                        case 197:
                        case 261:
                        case 272:
                        case 391:
                        case 896:
                        case 897:
                        case 909:
                        case 910:
                        case 919:
                        case 922:
                        case 1921:
                        case 1922:
                        case 1923:
                        case 1924:
                        case 1925:
                        case 1926:
                        case 1927:
                        case 1928:
                            property = new StringAttribute(propId, propValue);
                            break;
                        case 780:
                            property = new BinaryRecord(propId, propValue);
                            break;
                        case 898:
                            property = new HyperlinkRecord(propId, propValue);
                            break;
                        case 1792:
                            property = new GuidBlobRecord(propId, propValue);
                            break;
                        // An unknown complex id is logged and kept as a BinaryRecord2. Its data is
                        // still read, so the entries that follow stay aligned.
                        default:
                            ChartWriter.logFormatted(header, 16777216, 11, "Unknown OfficeArt property found 0x{0:x4}, ignored.", propId);
                            property = new BinaryRecord2(propId, propValue);
                            break;
                    }
                }
                else
                {
                    // Ids of the grouped blocks are shifted by their offset from 448 before matching
                    int shifted = propId - (group - 448);
                    // Example: id 1350 in block 1344 gives 1350 − 896 = 454, a string. Id 1359
                    // gives 463, a table.
                    if (shifted == 454)
                    {
                        property = new StringAttribute(propId, propValue);
                    }
                    else if (shifted == 463)
                    {
                        property = new RecordTable2(propId, propValue);
                    }
                    else
                    {
                        ChartWriter.logFormatted(header, 16777216, 11, "Unknown OfficeArt property found 0x{0:x4}, ignored.", propId);
                        property = new BinaryRecord2(propId, propValue);
                    }
                }
            }
            else
            {
                // Any entry without the complex bit becomes a plain int value, whatever its id.
                property = new IntValueElement(propId, propValue);
            }
            // Register property
            if (properties.containsKey(property.length))
            {
                ChartWriter.logFormatted(header, 16777216, 11, "OfficeArt property with duplicated Id {0} was read, ignored.", propId);
            }
            else
            {
                properties.add(property.length, property);
            }
        }
        // Only the properties whose isEmpty() is true read extra data here, in table order.
        for (int i = 0; i < properties.count; ++i)
        {
            property = (AbstractRun)properties.valueAt(i);
            if (property.isEmpty())
            {
                ((AbstractElement)property).emit(reader);
            }
        }
    }
    
    /**
     * Writes the count, then one id word and a 32-bit value per property, then the extra data.
     * Table order and data order match, so readBody can read the result back.
     */
    @Override
    public final void writeBody(BigEndianWriter writer)
    {
        EsHeader header = this.headerInfo;
        EncodingTable properties = this.properties;
        // The count is updated before writing so the header reflects the current properties.
        header.instance = properties.count;
        writer.output.flush();
        for (int n = 0; n < properties.count; ++n)
        {
            AbstractRun property2 = (AbstractRun)properties.valueAt(n);
            int values = property2.length;
            boolean flag = false;
            // These six ids are written with bit 14 (16384) set in addition to the id.
            switch (values)
            {
                case 260:
                case 261:
                case 390:
                case 391:
                case 453:
                case 454:
                    flag = true;
                    break;
                default:
                    break;
            }
            if (flag)
            {
                values |= 16384;
            }
            // A property whose isEmpty() is true is written with the 32768 bit, which readBody
            // treats as complex.
            if (property2.isEmpty())
            {
                values |= 32768;
            }
            writer.writeShort((short)values);
            // For such properties the value column takes the element's code; others write
            // getType().
            writer.writeInt(property2.isEmpty() ? ((AbstractElement)property2).code : property2.getType());
        }
        // The extra data follows the whole table and uses the same order as the complex entries
        // above.
        for (int i = 0; i < properties.count; ++i)
        {
            AbstractRun property = (AbstractRun)properties.valueAt(i);
            if (property.isEmpty())
            {
                ((AbstractElement)property).emitEnd(writer);
            }
        }
        writer.output.flush();
    }
    
    /**
     * Lists the base record text, then one line per property with its id, value and whether it is
     * complex or simple.
     */
    @Override
    public final String toString()
    {
        StringBuilder buffer = new StringBuilder();
        String str = super.toString();
        if (str != null)
        {
            buffer.append(str);
        }
        buffer.append("\r\n");
        for (int i = 0; i < this.properties.count; ++i)
        {
            AbstractRun property = (AbstractRun)this.properties.get(this.properties.keyAt(i));
            Strings.appendFormat(buffer, "", property.length,
                    Integer.valueOf(property.getType()),
                    (property.isEmpty() ? "complex" : "simple"));
            int letter = property.length;
            // Ids 511, 831 and 959 also get their value in parentheses. 959 is boxed as a Long,
            // the others as Integer.
            switch (letter)
            {
            case 511:
                Strings.appendFormat(buffer, " ({0})", Integer.valueOf(property.getType()));
                break;
            case 831:
                Strings.appendFormat(buffer, " ({0})", Integer.valueOf(property.getType()));
                break;
            case 959:
                Strings.appendFormat(buffer, " ({0})", Long.valueOf(property.getType()));
                break;
            default:
                break;
            }
            buffer.append("\r\n");
        }
        return buffer.toString();
    }
    
    public ElementAttributes properties;
}
