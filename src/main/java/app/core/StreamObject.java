package app.core;

/**
 * The base stream object.
 */
public class StreamObject extends PdfObject
{
    public StreamObject(final Context2 context)
    {
        super(context);

        // Content is collected in this buffer through writer, starting empty, and is copied to the
        // output only in writeTo.
        buffer =
            new ByteBuffer2(0);

        writer = new PdfWriter(buffer);
    }

    /**
     * Called after /Length has been created but before it is written, so subclasses add entries
     * inside the dictionary.
     */
    public void writeExtra(final ObjectWriter writer)
    {
        // to be implemented in subclasses
        // when more stream attribute should be written
    }

    @Override
    public void writeTo(final ObjectWriter writer)
    {
        writer.writeObjectHeader(this);
        writer.writeRaw("<<");

        // The real length is unknown until the data is written, so the value is set and
        // lengthObject is written after the stream's footer.
        lengthObject = new IntegerNode(context);
        writeExtra(writer);
        writer.writeNameValue("/Length", lengthObject.getReference());

        PdfAction filter = selectFilter();

        if (filter != null)
        {
            writer.writeNameValue("/Filter", filter.getValue());

            // A non-empty filter type is also written as the /DecodeParms name.
            String decodeParms = filter.getType();
            if (StringUtil.hasText(decodeParms))
            {
                writer.writeRaw("/DecodeParms");
                writer.writeRaw(" " + decodeParms);
            }
        }

        writer.writeRaw(">>");
        writer.writeRaw("stream");
        writer.writeRaw("\r\n");

        OutputSink filteredOutputStream = writer.out;

        prepare();

        if (filter != null)
            filteredOutputStream = filter.apply(filteredOutputStream);

        // Measuring the position difference on the writer's sink counts the bytes after filtering,
        // not buffer.size().
        long length = writer.out.position();
        filteredOutputStream.write(buffer.toByteArray(), 0, (int)buffer.size());
        // A filter may hold its output back until it is closed; closing it leaves writer.output open.
        if (filteredOutputStream != writer.out)
            filteredOutputStream.close();
        length = writer.out.position() - length;

        writer.writeRaw("\r\n");
        writer.writeRaw("endstream");
        writer.writeObjectFooter();

        // set the content length
        lengthObject.value = (int)length;
        lengthObject.writeTo(writer);
    }

    /**
     * These write straight to writer.out, bypassing any buffering in writer.
     */
    public final void writeByte(byte b)
    {
        writer.out.writeByte(b);
    }

    public final void writeBytes(byte[] buf, int len)
    {
        writer.out.write(buf, 0, len);
    }

    public PdfAction selectFilter()
    {
        // don't use filter if the stream size is smaller than 200 bytes
        if (buffer.size() < 200)
            return null;

        PdfAction result;

        switch (context.textState.alignment)
        {
        case 0:
            {
                result = null;
            }
            break;

        case 1:
            {
                result =
                    new RunLengthFilter();
            }
            break;

        case 2:
            {
                result =
                    new LzwFilter();
            }
            break;

        case 3:
            {
                result =
                    new Ascii85Filter();
            }
            break;

        default:
            {
                throw new IllegalStateException(
                    "Unknown text compression filter type.");
            }
        }

        return result;
    }

    public final void writeString(String s)
    {
        writer.writeRaw(s);
        writer.writeRaw(" ");
    }

    /**
     * Splits n into two floats like the packed positions: the low 32 bits as float bits, then
     * DateParseHelper.highFloat.
     */
    public final void writeNumber(long n)
    {
        writer.writeFloat(Float.intBitsToFloat((int) n));
        writer.writeRaw(" ");
        writer.writeFloat(DateParseHelper.highFloat(n));
    }

    /** The content stream buffer. */
    public ByteBuffer2 buffer;

    public IntegerNode lengthObject;

    public PdfWriter writer;
}
