package app.core;

public final class NamedBytes extends AbstractContext {

    public String name;
    public byte[] data;
    public int hashValue;
    public PageBox encodedForm;

    public NamedBytes(String name, byte[] data, SvgDocumentWriter svgDocumentWriter)
    {
        super(svgDocumentWriter);
        this.name = name;
        this.data = data;
        // The format code and decoded form are fixed at construction. Changing data later does not update
        // them.
        this.hashValue = ImageFormats.identifyFormatBytes(data);
        this.encodedForm = ImageFormats.decodeImageBytes(data);
    }
}
