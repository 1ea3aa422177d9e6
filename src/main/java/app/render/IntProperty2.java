/*
 * Binary record of type 61457 whose body is a single int, read with readInt and written back with
 * writeInt.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;

public final class IntProperty2 extends BinaryRecord4
{
    public int value;
    
    public IntProperty2()
    {
        super(61457, 0);
    }
    
    @Override
    public final void readBody(DataReader reader)
    {
        this.value = reader.readInt();
    }
    
    @Override
    public final void writeBody(BigEndianWriter writer)
    {
        writer.writeInt(this.value);
    }
}
