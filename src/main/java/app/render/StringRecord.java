/*
 * Reads a record of two int16 lengths, a raw header of the first length, then text decoded by
 * WordStringCodec with the given codepage.
 */
package app.render;

import app.core.DataReader;

public final class StringRecord
{
    public byte[] data;
    public String text;

    public StringRecord(DataReader stream, int codepage)
    {
        short headerLength = stream.readInt16();
        short textLength = stream.readInt16();

        this.data = stream.readBytes(headerLength);
        this.text = WordStringCodec.readStringCodepage(stream, textLength, codepage);
    }
}
