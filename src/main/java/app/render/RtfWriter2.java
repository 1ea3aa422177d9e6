package app.render;

import app.core.CodePageEncoding;
import java.nio.charset.CharsetEncoder;

/**
 * Writes the tokens of an RTF document: groups, control words with or without a value, escaped
 * text and hex data. A control word leaves a delimiter pending; text that follows gets the space
 * that ends the word, while braces, other control words and semicolons need none.
 */
public final class RtfWriter2 {
    public RtfWriter output;

    /**
     * Chars written since the output was set.
     */
    public long position;

    /**
     * Whether newLine breaks lines, as set when the writer was made.
     */
    public boolean unicodeFallback;

    /**
     * The code page of non-ASCII text; chars it cannot hold are written as unicode control words.
     */
    public CodePageEncoding encoding = CodePageEncoding.getEncodingByCodePage(1252);

    public boolean delimiterPending;
    public CodePageEncoding encoderSource;
    public CharsetEncoder encoder;

    public RtfWriter2(RtfWriter output, boolean lineBreaks) {
        this.output = output;
        this.unicodeFallback = lineBreaks;
    }

    public final void setOutput(RtfWriter output) {
        this.output = output;
        this.position = 0L;
    }

    public final void flush() {
        this.output.flush();
    }

    public final void writeRaw(String text) {
        // As with a text writer, null writes nothing: a code with no control word is left out.
        if (text == null) return;
        this.output.write(text);
        this.position += text.length();
    }

    /**
     * Writes the space that ends a control word, when one was written last.
     */
    public final void beginText() {
        if (this.delimiterPending) {
            this.delimiterPending = false;
            writeRaw(" ");
        }
    }

    public final void writeDelimiter() {
        this.delimiterPending = false;
        writeRaw(" ");
    }

    public final void writeSpace() {
        writeDelimiter();
    }

    public final void openGroup() {
        this.delimiterPending = false;
        writeRaw("{");
    }

    public final void startGroup() {
        openGroup();
    }

    public final void beginGroup(String word) {
        openGroup();
        writeControlWord(word);
    }

    public final void closeGroup() {
        this.delimiterPending = false;
        writeRaw("}");
    }

    public final void endGroup() {
        closeGroup();
    }

    public final void writeCloseBrace() {
        closeGroup();
    }

    public final void writeSemicolon() {
        this.delimiterPending = false;
        writeRaw(";");
    }

    /**
     * A line break is not part of the document's content; it is written only when lineBreaks is
     * true.
     */
    public final void newLine(boolean lineBreaks) {
        if (lineBreaks) {
            writeLineBreak();
        }
    }

    public final void writeLineBreak() {
        writeRaw("\r\n");
    }

    public final void writeControlWord(String word) {
        writeRaw(word);
        this.delimiterPending = true;
    }

    public final void writeKeyword(String word) {
        writeControlWord(word);
    }

    /**
     * A control word with its value, such as \fs24.
     */
    public final void writeIntValue(String word, int value) {
        writeControlWord(word + value);
    }

    public final void writeIntKeyword(String word, int value) {
        writeIntValue(word, value);
    }

    public final void writeIntControlWord(String word, int value) {
        writeIntValue(word, value);
    }

    public final void writeControlWordValue(String word, int value) {
        writeIntValue(word, value);
    }

    public final void writeControlWordValue(String word, String value) {
        writeStringValue(word, value);
    }

    public final void writeStringValue(String word, String value) {
        writeControlWord(word + value);
    }

    public final void writeKeywordWithValue(String word, String value) {
        writeStringValue(word, value);
    }

    /**
     * The value as 1 or 0.
     */
    public final void writeBoolValue(String word, boolean value) {
        writeIntValue(word, value ? 1 : 0);
    }

    /**
     * A toggle: the bare word turns it on, the word with 0 turns it off.
     */
    public final void writeBoolFlag(String word, boolean value) {
        if (value) {
            writeControlWord(word);
        } else {
            writeIntValue(word, 0);
        }
    }

    /**
     * Writes the value unless it equals defaultValue; always when force is true.
     */
    public final void writeIntIfChanged(String word, int value, int defaultValue, boolean force) {
        if (force || value != defaultValue) {
            writeIntValue(word, value);
        }
    }

    public final void writeIntKeywordIfNotDefault(String word, int value, int defaultValue, boolean force) {
        writeIntIfChanged(word, value, defaultValue, force);
    }

    /**
     * A preferred width as two control words: the amount, then its unit (0 none, 1 auto, 2
     * fiftieths of a percent, 3 twips).
     */
    public final void writeFontPair(String amountWord, String unitWord, CssWidth width) {
        writeIntValue(amountWord, width.amount);
        writeIntValue(unitWord, width.unitType);
    }

    /**
     * A destination group holding text, such as {\*\falt Arial}. codePageOnly is passed on to
     * writeEscaped.
     */
    public final void writeProperty(String word, String text, boolean codePageOnly) {
        openGroup();
        writeControlWord(word);
        writeEscaped(text, codePageOnly, false);
        closeGroup();
    }

    public final void writeStringProperty(String word, String text) {
        writeProperty(word, text, false);
    }

    public final void writeDestination(String word, String text, boolean codePageOnly) {
        writeProperty(word, text, codePageOnly);
    }

    /**
     * A destination group holding a number, such as {\*\atrfend 12}.
     */
    public final void writeIntProperty(String word, int value) {
        openGroup();
        writeControlWord(word);
        writeInt(value);
        closeGroup();
    }

    public final void writeInt(int value) {
        beginText();
        writeRaw(Integer.toString(value));
    }

    public final void writeText(String text) {
        writeEscaped(text, false, false);
    }

    public final void writeText(String text, boolean codePageOnly, boolean inFieldInstruction) {
        writeEscaped(text, codePageOnly, inFieldInstruction);
    }

    /**
     * Writes text with the RTF escapes: backslash and braces get a backslash, a tab, line break,
     * no-break space, optional hyphen and no-break hyphen become their control words (in field
     * instructions they stay as they are), and non-ASCII chars become \'hh in the code page or
     * a unicode control word when the code page lacks them. With codePageOnly the text carries
     * escapes of its own, so its backslashes stay as they are, and every non-ASCII char goes out
     * in the code page.
     */
    public final void writeEscaped(String text, boolean codePageOnly, boolean inFieldInstruction) {
        if (text == null || text.length() == 0) {
            return;
        }
        beginText();
        StringBuilder out = new StringBuilder(text.length() + 8);
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == '\\') {
                out.append(codePageOnly ? "\\" : "\\\\");
            } else if (ch == '{' || ch == '}') {
                out.append('\\').append(ch);
            } else if (!inFieldInstruction && ch == '\t') {
                out.append("\\tab ");
            } else if (!inFieldInstruction && (ch == '\u000B' || ch == '\n')) {
                out.append("\\line ");
            } else if (!inFieldInstruction && ch == '\u00A0') {
                out.append("\\~");
            } else if (!inFieldInstruction && ch == '\u00AD') {
                out.append("\\-");
            } else if (!inFieldInstruction && ch == '\u2011') {
                out.append("\\_");
            } else if (ch >= 0x20 && ch < 0x80) {
                out.append(ch);
            } else if (codePageOnly || canEncode(ch)) {
                for (byte b : this.encoding.getBytes(String.valueOf(ch))) {
                    appendByteEscape(out, b & 0xFF);
                }
            } else {
                // The RTF unicode control word takes a signed 16-bit value; with uc0 in the header
                // no fallback char follows it.
                out.append("\\u").append((int) (short) ch).append(' ');
            }
        }
        writeRaw(out.toString());
    }

    /**
     * A char as \'hh, such as a level number placeholder of a list level.
     */
    public final void writeByteEscape(char ch) {
        StringBuilder out = new StringBuilder(4);
        appendByteEscape(out, ch & 0xFF);
        this.delimiterPending = false;
        writeRaw(out.toString());
    }

    public final void writeHexBytes(byte[] data) {
        writeBytes(data, 0, data.length);
    }

    /**
     * The bytes from start up to end as hex digits.
     */
    public final void writeBytes(byte[] data, int start, int end) {
        beginText();
        StringBuilder out = new StringBuilder((end - start) * 2);
        for (int i = start; i < end; i++) {
            appendHex(out, data[i] & 0xFF);
        }
        writeRaw(out.toString());
    }

    /**
     * The four bytes of value, low byte first, as hex digits.
     */
    public final void writeLittleEndianInt(int value) {
        writeBytes(new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)}, 0, 4);
    }

    /**
     * The two bytes of value, low byte first, as hex digits.
     */
    public final void writeShort(short value) {
        writeBytes(new byte[]{(byte) value, (byte) (value >> 8)}, 0, 2);
    }

    public final void writeHexShort(short value) {
        writeShort(value);
    }

    /**
     * The value as a hex number, such as the legacy password hash.
     */
    public final void writeHexValue(int value) {
        beginText();
        writeRaw(Integer.toHexString(value));
    }

    public final boolean canEncode(char ch) {
        if (this.encoder == null || this.encoderSource != this.encoding) {
            this.encoderSource = this.encoding;
            this.encoder = this.encoding.getCharset().newEncoder();
        }
        return this.encoder.canEncode(ch);
    }

    public static void appendByteEscape(StringBuilder out, int value) {
        out.append("\\'");
        appendHex(out, value);
    }

    public static void appendHex(StringBuilder out, int value) {
        out.append(Character.forDigit(value >> 4, 16)).append(Character.forDigit(value & 15, 16));
    }
}
