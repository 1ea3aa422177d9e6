/*
 * Writes bytes from an OutputSink to a PsWriter as quoted-printable or Base64 text. Both encoders
 * share one input buffer that is filled in reads of 4096 bytes. The quoted-printable encoder
 * builds each output line in a char array tracked by position, flushing it on line feeds and
 * inserting soft breaks to keep within 76 columns. The Base64 encoder carries leftover bytes at
 * the front of the buffer from one read to the next. The buffers are instance state, so encode
 * calls on one instance must not interleave.
 */
package app.render;

import app.core.OutputSink;
import app.core.PsWriter;
import app.core.StringUtil;
import doc.util.Strings;

public final class QuotedPrintableEncoder {
    public PsWriter writer;
    /**
     * Sized for 4096 bytes per read plus up to 56 leftover Base64 bytes carried between reads.
     */
    public byte[] buffer;
    public char[] line;
    public int position;

    /**
     * Writes '=' and the two hex chars from StringUtil.toHexChars, advancing position by 3.
     * Callers make room first.
     */
    public final void appendEscaped(byte b) {
        char[] chars = this.line;
        int i = this.position;
        this.position = i + 1;
        chars[i] = '=';
        char[] hex = StringUtil.toHexChars(b);
        int hexPos = this.position;
        this.position = hexPos + 1;
        chars[hexPos] = hex[0];
        this.position = hexPos + 2;
        chars[hexPos + 1] = hex[1];
    }

    public final void appendLiteral(byte b) {
        // Masking keeps the byte in 0 to 255, so high bytes do not sign-extend into the char.
        this.line[this.position] = (char) (b & 255);
        this.position++;
    }

    // Ends the current line with a soft line break ("=").
    public final void writeSoftLineBreak() {
        char[] chars = this.line;
        int i = this.position;
        this.position = i + 1;
        chars[i] = '=';
        // The buffered line and its '=' are flushed, then a line break is written, and the next
        // line starts empty.
        this.writer.write(this.line, 0, this.position);
        this.writer.write(ControlChars.lineBreakChar);
        this.position = 0;
    }

    /**
     * Works through the input with one byte of lookahead (next), because whether to escape
     * whitespace or break a line depends on whether a CR follows. Empty input writes nothing.
     */
    public final void encodeQuotedPrintable(OutputSink outputSink) {
        int count = outputSink.read(this.buffer, 0, 4096);
        if (count != 0) {
            this.position = 0;
            byte current = this.buffer[0];
            int i = 1;
            boolean moreInput = true;
            while (true) {
                if (i < count) {
                    byte next = this.buffer[i];
                    // Columns left before the 76 limit; e.g. at position 74, remaining is 2.
                    int remaining = 76 - this.position;
                    int value = current & 255;
                    // Controls, space, '=' and bytes 127 and above need special handling; every
                    // other byte is printable and copied as-is.
                    if (value <= 32 || current == 61 || value >= 127) {
                        // CR is copied literally and the following LF flushes the line, so CRLF
                        // pairs pass through without a soft break.
                        if (value == 13) {
                            appendLiteral(current);
                        } else if (value == 10) {
                            appendLiteral(current);
                            this.writer.write(this.line, 0, this.position);
                            this.position = 0;
                        } else if (value == 32 || value == 9) {
                            // Whitespace right before a CR is escaped so that it does not end a
                            // line raw. A soft break comes first if fewer than 3 columns remain.
                            if ((next & 255) == 13) {
                                if (remaining < 3) {
                                    writeSoftLineBreak();
                                }
                                appendEscaped(current);
                            } else if (remaining != 1) {
                                if (remaining != 2) {
                                    appendLiteral(current);
                                } else {
                                    appendLiteral(current);
                                    writeSoftLineBreak();
                                }
                            } else {
                                writeSoftLineBreak();
                                appendLiteral(current);
                            }
                        } else {
                            // An escape needs 3 columns. With exactly 3 left it fits only when a
                            // CR follows, since otherwise the next byte would need a soft-break
                            // '=' beyond column 76.
                            if (remaining < 3 || (remaining == 3 && (next & 255) != 13)) {
                                writeSoftLineBreak();
                            }
                            appendEscaped(current);
                        }
                        current = next;
                        i++;
                    } else {
                        // A printable byte forces a soft break when at most 1 column remains,
                        // unless a CR follows and ends the line anyway.
                        if (remaining <= 1 && (next & 255) != 13) {
                            writeSoftLineBreak();
                        }
                        appendLiteral(current);
                        current = next;
                        i++;
                    }
                } else if (!moreInput) {
                    break;
                } else {
                    // Refills the buffer from the start; the held current byte lives outside it,
                    // so nothing is lost.
                    count = outputSink.read(this.buffer, 0, 4096);
                    if (count == 0) {
                        // A trailing CR lets the last real byte be processed; it is never written itself.
                        this.buffer[0] = 13;
                        i = 0;
                        count = 1;
                        moreInput = false;
                    } else {
                        i = 0;
                    }
                }
            }
            // Flushes a final line that did not end in LF, adding a line break.
            if (this.position != 0) {
                this.writer.write(this.line, 0, this.position);
                this.writer.write(ControlChars.lineBreakChar);
                this.position = 0;
            }
        }
    }

    public QuotedPrintableEncoder(PsWriter psWriter) {
        this.writer = psWriter;
        this.buffer = new byte[4152];
        this.line = new char[78];
    }

    // Encodes the input in chunks of 57 bytes, one output line per chunk.
    public final void encodeBase64(OutputSink outputSink) {
        String encoded;
        int length = 0;
        while (true) {
            // Reads after any carried-over bytes, so length counts every buffered byte.
            int count = outputSink.read(this.buffer, length, 4096);
            if (count == 0) {
                break;
            }
            length += count;
            // Encodes whole 57-byte groups and moves the rest to the front. E.g. 4096 bytes give
            // 71 lines with 49 bytes left over.
            int lines = length / 57;
            if (lines != 0) {
                int offset = 0;
                while (true) {
                    lines--;
                    if (lines < 0) {
                        break;
                    }
                    encoded = Strings.toBase64(this.buffer, offset, 57);
                    this.writer.writeLine(encoded);
                    offset += 57;
                }
                length -= offset;
                System.arraycopy(this.buffer, offset, this.buffer, 0, length);
            }
        }
        // The last partial group, shorter than 57 bytes, becomes a shorter final line.
        if (length > 0) {
            encoded = Strings.toBase64(this.buffer, 0, length);
            this.writer.writeLine(encoded);
        }
    }
}
