/*
 * Emits PostScript program text through the inherited raw writers: matrix concatenation, rotation,
 * key arrays, clipping paths, escaped strings, and a data block stored as an ASCII85 string bound
 * to a name. Most operators end their line with CR LF. clip creates one ClipState the first time
 * it runs, keeps it in clipState for later calls, and path operators are written back through that
 * state's writer.
 */
package app.core;

import doc.util.Strings;

public final class PostScriptWriter extends PdfWriter {

    public ClipState clipState;

    public PostScriptWriter(OutputSink s) {
        super(s);
    }

    /**
     * Writes the matrix between brackets, followed by concat, so it multiplies into the current
     * transform instead of replacing it.
     */
    public final void writeTransform(AffineTransform t) {
        writeRaw("[");
        writeMatrix(t);
        writeRaw("]");
        writeRaw(" ");
        writeRaw("concat");
        writeRaw("\r\n");
    }

    /**
     * Emits "angle rotate", which turns the current PostScript transform by angle degrees.
     */
    public final void writeRotation(float angle) {
        writeKey(FormatUtils.formatFloatNineDecimals(angle));
        writeRaw("rotate");
        writeRaw("\r\n");
    }

    /**
     * Values are separated by single spaces with none after the last, and no line break is
     * written, so the next token follows the closing bracket directly.
     */
    public final void writeArray(String key, String[] values) {
        writeRaw(key);
        writeRaw(" ");
        writeRaw("[");
        for (int i = 0; i < values.length; i++) {
            writeRaw(values[i]);
            if (i < values.length - 1) writeRaw(" ");
        }
        writeRaw("]");
    }

    /**
     * Binds filter to a reusable decoded stream read from currentfile. When form is given, its
     * value is added as a second filter after ASCII85Decode, and a type with text adds a
     * DecodeParms array whose first entry is null for the ASCII85 stage.
     */
    public final void writeAscii85Stream(byte[] data, PdfAction form, String filter) {

        String[] filters = null;
        String[] filterParams = null;

        if (form == null) {
            filters = new String[] { "/ASCII85Decode" };
        }
        else {
            filters = new String[] { "/ASCII85Decode", form.getValue() };
            String t = form.getType();
            if (StringUtil.hasText(t)) {
                filterParams = new String[] { "null", t };
            }
        }

        writeFormattedLine("/{0}", filter);
        writeRaw("currentfile");
        writeRaw("\r\n");
        writeRaw("<<");
        writeArray("/Filter", filters);
        if (filterParams != null) writeArray("/DecodeParms", filterParams);
        writeRaw(">>");
        writeRaw("/ReusableStreamDecode");
        writeRaw(" ");
        writeRaw("filter");
        writeRaw("\r\n");

        // ASCII85-encode the data, four input bytes per tuple
        Ascii85Encoder encoder = new Ascii85Encoder();
        int length = data.length;
        // The division runs before the multiplication; with block sizes of 5 and 4, for example,
        // the ratio is 1 and the starting capacity equals the data length.
        int capacity = encoder.encodedBlock.length / encoder.rawBlock.length * length;
        StringBuilder builder = new StringBuilder(capacity);
        encoder.column = 0;
        if (encoder.writePrefix) {
            encoder.appendText(builder, "<~");
        }
        encoder.tuple = 0L;
        int count = 0;
        for (byte b : data) {
            // With a four-byte raw block, the first three bytes are shifted to bits 24, 16 and 8
            // (count 0, 1, 2). The fourth byte is ORed into the low bits and the tuple is written;
            // a tuple that is all zeros becomes the single char 'z'.
            if (count >= encoder.rawBlock.length - 1) {
                if (((encoder.tuple = b & 0xff | encoder.tuple) & 0xffffffffL) == 0L) {
                    encoder.appendChar(builder, 'z');
                }
                else {
                    encoder.encodeTuple(encoder.encodedBlock.length, builder);
                }
                encoder.tuple = 0L;
                count = 0;
            }
            else {
                encoder.tuple = (b & 0xff) << 24 - count * 8 | encoder.tuple;
                count++;
            }
        }
        // A trailing partial group of count bytes is written as count + 1 output chars, so two
        // leftover bytes give three chars.
        if (count > 0) {
            encoder.encodeTuple(count + 1, builder);
        }
        if (encoder.writeSuffix) {
            encoder.appendText(builder, "~>");
        }
        writeLine(builder.toString());
        writeRaw("def");
        writeRaw("\r\n");
    }

    /**
     * Codes up to 0xFF are written as one byte, with a backslash before '(', ')' and backslash
     * itself. Larger codes are split into a high byte and a low byte, and each goes through
     * writeEscapedByte.
     */
    public final void writeEscapedChar(int g) {
        if (g <= 0xff) {
            if (g == 0x28 || g == 0x29 || g == 0x5c) out.writeByte((byte)0x5c);
            out.writeByte((byte)g);
        }
        else {
            writeEscapedByte((byte)(g >> 8));
            writeEscapedByte((byte)g);
        }
    }

    /**
     * Writes newpath through the ClipState's writer, lets the path emit its segments into that
     * state, then writes clip.
     */
    public final void clip(ContainerNode2 path) {
        if (clipState == null) clipState = new ClipState(this);
        ClipState s = clipState;
        s.writer.writeRaw("newpath");
        s.writer.writeRaw("\r\n");
        path.applyTo(s);
        writeRaw("clip");
        writeRaw("\r\n");
    }

    /**
     * A code point above the BMP gives two surrogate chars, and each is written separately;
     * because both are above 0xFF, each one becomes two escaped bytes.
     */
    public final void writeString(String value) {
        writeRaw("(");
        for (CharIterator q = new CharIterator(value); q.hasNext();) {
            String t = Strings.codePointToString((Integer) q.next());
            writeEscapedChar(t.charAt(0));
            if (t.length() > 1) writeEscapedChar(t.charAt(1));
        }
        writeRaw(")");
    }
}
