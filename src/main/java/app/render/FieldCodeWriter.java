/*
 * Writes field code pieces to the RTF writer taken from the document context, putting control
 * words and font-name writes between one another in a fixed order.
 */
package app.render;

public final class FieldCodeWriter {

    public FieldCodeWriter(DocumentContext2 writer) {
        this.writer = writer;
        output = writer.textState;
    }

    public DocumentContext2 writer;

    public RtfWriter2 output;

    public ShapeProperties encoder;

    public int depth = 0;

    public final void writeFieldParts(String prefix, String fontName, String name,
        String value, String suffix) {
        // The order is prefix, fontName, name, value, suffix, and both writeFontName calls pass
        // true.
        output.writeControlWord(prefix);
        RtfRunWriter.writeFontName(writer, true, fontName);
        output.writeControlWord(name);
        RtfRunWriter.writeFontName(writer, true, value);
        output.writeControlWord(suffix);
    }

}
