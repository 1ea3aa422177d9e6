package app.render;

import doc.util.Strings;
import app.core.BigEndianWriter;
import app.core.ByteStream;
import app.core.DataReader;
import app.core.ElementSink;
import app.core.StringUtil;

/**
 * The \u0001CompObj stream of an OLE object.
 *
 */
public final class CompObj extends StyleWriter
{
    /**
     * The class ID of the OLE server application.
     */
    public ByteStream clsid = ByteStream.EMPTY;

    /**
     * The user type of the OLE object.
     */
    public String userType;

    /**
     * The clipboard format.
     */
    public StringRecord2 clipboard;

    /**
     * The name read from the Unicode section.
     */
    public String fallbackName;

    /**
     * The program name of the OLE server.
     */
    public String progId;

    /**
     * Creates a new instance.
     *
     * @param input the input stream
     */
    public CompObj(DataReader input)
    {
        input.readInt();
        input.readInt();
        input.readBytes(4);
        byte[] bytes = input.readBytes(16);
        this.clsid = new ByteStream(bytes);
        this.userType = OdfEmbedder.readStringAll(input);
        this.clipboard = new StringRecord2(input, false);
        int len = input.readInt();
        this.progId = OdfEmbedder.readString(input, len);

        // Optional Unicode section, introduced by a marker
        if (Strings.canRead(input, 4))
        {
            if (input.readInt() == 1907505652)
            {
                WordStringCodec.readShortUnicode(input);

                len = input.readInt();
                if (len > 0)
                {
                    WordStringCodec.readUnicode(input, len);
                }
                else if (len < 0)
                {
                    len = input.readInt();
                }

                this.fallbackName = WordStringCodec.readUnicode(input, input.readInt());
            }
        }
    }

    /**
     * Creates a new instance.
     */
    public CompObj()
    {
    }

    /**
     * A CompObj for the given program id, with an empty user type; writeProperties takes the class
     * id from the storage it writes into.
     */
    public CompObj(String progId)
    {
        this.progId = progId;
        this.userType = "";
    }

    public final void writeProperties(ElementSink storage)
    {
        this.clsid = storage.classId;
        write(storage);
    }

    @Override
    public final String getElementName()
    {
        return "\u0001CompObj";
    }

    /**
     * Gets a human readable name for the server process.
     */
    public final String getName()
    {
        if (StringUtil.isNotEmpty(this.progId))
        {
            return this.progId;
        }

        return this.fallbackName;
    }

    @Override
    public final void writeBody(BigEndianWriter output)
    {
        output.writeInt(0xFFFE0001);
        output.writeInt(0x00000A03);
        output.writeInt(0xFFFFFFFF);

        byte[] bytes = this.clsid.toByteArray();
        output.stream.write(
                bytes, 0, bytes.length);
        OdfEmbedder.writeOptionalString(output, this.userType);
        StringRecord2 format = this.clipboard;
        if (format == null)
        {
            format = new StringRecord2("");
        }

        if (format.repeatCount != 1)
        {
            output.writeInt(0xFFFFFFFF);
            output.writeInt(format.repeatCount);
        }
        else if (StringUtil.isNotEmpty(format.text))
        {
            OdfEmbedder.writeOptionalString(output, format.text);
        }
        else
        {
            output.writeInt(0);
        }

        OdfEmbedder.writeOptionalString(output, this.progId);
        output.writeInt(0x71B239F4);
        output.writeInt(0x0);
        output.writeInt(0x0);
        output.writeInt(0x0);
    }
}
