package app.core;

/**
 * Writes bytes as ASCII85 text: each four bytes become five characters from '!' to 'u', and four
 * zero bytes become 'z'. Lines are broken after LINE_LENGTH characters.
 */
public final class Ascii85Encoder {
    public static final int LINE_LENGTH = 75;

    /**
     * The characters of one encoded tuple.
     */
    public final char[] encodedBlock = new char[5];
    /**
     * The bytes of one tuple.
     */
    public final byte[] rawBlock = new byte[4];
    /**
     * Up to four bytes being encoded, the first in the high bits.
     */
    public long tuple;
    /**
     * Characters written on the current line.
     */
    public int column;
    /**
     * Write "<~" before the text; PostScript's ASCII85Decode does not want it.
     */
    public boolean writePrefix = false;
    /**
     * Write the end marker "~>" after the text.
     */
    public boolean writeSuffix = true;

    /**
     * Writes the first count characters of the tuple's five.
     */
    public void encodeTuple(int count, StringBuilder sb) {
        long value = this.tuple & 0xFFFFFFFFL;
        for (int i = this.encodedBlock.length - 1; i >= 0; i--) {
            this.encodedBlock[i] = (char) (value % 85 + '!');
            value /= 85;
        }
        for (int i = 0; i < count; i++) {
            this.appendChar(sb, this.encodedBlock[i]);
        }
    }

    public void appendChar(StringBuilder sb, char c) {
        sb.append(c);
        this.column++;
        if (this.column >= LINE_LENGTH) {
            this.column = 0;
            sb.append('\n');
        }
    }

    /**
     * Writes s, breaking the line first when s would not fit on it.
     */
    public void appendText(StringBuilder sb, String s) {
        if (this.column + s.length() > LINE_LENGTH) {
            this.column = 0;
            sb.append('\n');
        }
        sb.append(s);
        this.column += s.length();
    }

    /**
     * The whole of data encoded, with the markers this encoder is set to write.
     */
    public String encode(byte[] data, int length) {
        StringBuilder sb = new StringBuilder(length * 5 / 4 + 8);
        this.column = 0;
        if (this.writePrefix) {
            this.appendText(sb, "<~");
        }
        this.tuple = 0L;
        int count = 0;
        for (int i = 0; i < length; i++) {
            this.tuple |= (long) (data[i] & 0xFF) << (24 - count * 8);
            count++;
            if (count == this.rawBlock.length) {
                if (this.tuple == 0L) {
                    this.appendChar(sb, 'z');
                } else {
                    this.encodeTuple(this.encodedBlock.length, sb);
                }
                this.tuple = 0L;
                count = 0;
            }
        }
        if (count > 0) {
            this.encodeTuple(count + 1, sb);
        }
        if (this.writeSuffix) {
            this.appendText(sb, "~>");
        }
        return sb.toString();
    }
}
