/*
 * Splits an RTF byte stream into tokens, one per readControl call: group braces, control words and
 * symbols, hex escapes and text runs go into tokenBuffer, each tagged with a kind through reset.
 * Lookahead reads ahead and then seeks the reader back with unread, so the reader must support
 * position and seek. An opening brace pushes stackLevel onto groupStack and a closing brace pops
 * it. depth counts down per token and text byte; with skipping, it bounds how far readHex runs,
 * and resetState clears both at end of input or at a brace met while skipping.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.IntStack;
import app.core.OutputSink;
import app.core.StringUtil;
import java.io.ByteArrayOutputStream;

public class RtfTokenizer {
    public boolean crlf;
    /**
     * Lowered by popDepth for each control token and each text byte; only resetState puts it back
     * to 0.
     */
    public int depth;
    public boolean pendingCr;
    public OutputSink reader;
    /**
     * While set, readHex stops once depth is not positive, and a brace clears it through
     * resetState and is read again.
     */
    public boolean skipping;
    /**
     * Starts at 1; saved on each '{' and restored on the matching '}'.
     */
    public int stackLevel;
    public int binaryStart;
    public TokenReader commandBuffer;
    public IntStack groupStack;
    public TokenReader tokenBuffer;
    public static final AttributeSet2 UNICODE_ESCAPE_MAP = new AttributeSet2("\\uc", "\\u");

    /**
     * i is the first character after the backslash. length counts an optional leading '-' and
     * the digits; one following space is consumed as the delimiter, anything else is pushed back.
     */
    public final void readText(int i) {
        while (StringUtil.isLetter(i)) {
            this.tokenBuffer.writeByte(i);
            i = this.reader.read();
        }
        // start is taken after the letters: for \fs24 followed by a space, the token holds \fs24
        // with length 2.
        int start = this.tokenBuffer.size();
        if (i == 45) {
            this.tokenBuffer.writeByte(i);
            i = this.reader.read();
        }
        this.crlf = false;
        if (i == 13) {
            if (this.reader.read() == 10) {
                this.crlf = true;
            }
            unread();
        }
        StringBuilder sb = new StringBuilder();
        while (StringUtil.isDigit(i) || ((char) i) == '.') {
            sb.append((char) i);
            i = this.reader.read();
        }
        if (i != -1) {
            unread();
        }
        if (sb.length() > 0) {
            String sb2 = sb.toString();
            // A trailing dot is dropped and pushed back too: for "12.a" the reader ends on the dot
            // and 12 is kept.
            if (sb2.endsWith(".")) {
                sb2 = sb2.substring(0, sb2.length() - 1);
                unread();
            }
            for (int index = 0; index < sb2.length(); index++) {
                this.tokenBuffer.writeByte((byte) sb2.charAt(index) & 255);
            }
        }
        this.tokenBuffer.length = this.tokenBuffer.size() - start;
        int next = this.reader.read();
        if (!(next == 32 || next == -1)) {
            unread();
        }
        // For \bin the parameter counts raw bytes read straight into data; a negative count reads
        // none, and the data is shorter if input ends first.
        if ("\\bin".equals(this.tokenBuffer.getString())) {
            int size = Math.max(0, this.tokenBuffer.parseInt());
            this.tokenBuffer.data = readBinary(size);
        }
        popDepth();
    }

    private byte[] readBinary(int size) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int n = 0; n < size; n++) {
            int b = this.reader.read();
            if (b == -1) {
                break;
            }
            out.write(b);
        }
        return out.toByteArray();
    }

    /**
     * Fills a kind 4 token with text bytes, dropping CR and LF, until a brace or a backslash not
     * followed by an apostrophe is met and pushed back.
     */
    public final void readHex() {
        this.tokenBuffer.reset(4);
        while (!this.skipping || this.depth > 0) {
            int l = this.reader.read();
            if (l == -1) {
                resetState();
                return;
            }
            if (l != 10 && l != 13) {
                if (l != 92) {
                    if (l == 123 || l == 125) {
                        unread();
                        return;
                    }
                } else {
                    int next = this.reader.read();
                    if (next == -1) {
                        resetState();
                        return;
                    }
                    if (next != 39) {
                        unread();
                        unread();
                        return;
                    }
                    char high = (char) this.reader.read();
                    char low = (char) this.reader.read();
                    // Two hex digits form one byte: \'e9 gives 233.
                    if (StringUtil.isHexDigit(high) && StringUtil.isHexDigit(low)) {
                        l = StringUtil.hexValue(high) << 4 | StringUtil.hexValue(low);
                    } else {
                        // A non-hex digit counts as 0, and any result below 32 becomes 95: \'zz
                        // gives 0, stored as 95.
                        int highValue = StringUtil.isHexDigit(high) ? StringUtil.hexValue(high) : 0;
                        int lowValue = 0;
                        if (StringUtil.isHexDigit(low)) {
                            lowValue = StringUtil.hexValue(low);
                        }
                        l = highValue << 4 | lowValue;
                        if (l < 32 && (l != 10 || l != 13)) {
                            l = 95;
                        }
                    }
                }
                this.tokenBuffer.writeByte(l);
                popDepth();
            }
        }
    }

    /**
     * While skipping, the '}' clears skipping and is pushed back to be read as a normal close;
     * otherwise stackLevel returns to the value saved at '{', and an unmatched close leaves it
     * unchanged.
     */
    public final void closeGroup() {
        if (this.skipping) {
            resetState();
            unread();
            return;
        }
        this.tokenBuffer.reset(3);
        IntStack stack = this.groupStack;
        if (stack.size > 0) {
            this.stackLevel = stack.pop();
        }
    }

    /**
     * Kinds set by reset: 1 for control words and symbols, 2 for '{', 3 for '}', 4 for text, 5 at
     * end of input.
     */
    public final void readControl() {
        // Rewinds over the word reread on the previous call: the bytes written since binaryStart
        // plus one.
        if (this.pendingCr && this.tokenBuffer.negative) {
            OutputSink sink = this.reader;
            sink.seek(sink.position() - (this.tokenBuffer.size() - this.binaryStart) - 1L);
            this.tokenBuffer.negative = false;
        }
        this.pendingCr = false;
        while (true) {
            int l = this.reader.read();
            if (l == -1) {
                break;
            }
            if (l == 10 || l == 13) {
                continue;
            }
            if (l == 92) {
                int next = this.reader.read();
                if (next == -1) {
                    this.tokenBuffer.reset(5);
                    resetState();
                    return;
                }
                // A backslash before a line break is read as the word \par.
                if (next == 10 || next == 13) {
                    TokenReader word = this.tokenBuffer;
                    word.reset(1);
                    for (int i = 0; i < 4; i++) {
                        word.writeByte("\\par".charAt(i));
                    }
                    popDepth();
                    return;
                }
                if (next == 39) {
                    unread();
                    unread();
                    readHex();
                    return;
                }
                // These characters form two-byte control symbols such as \{ or \~.
                switch (next) {
                    case 42:
                    case 45:
                    case 58:
                    case 92:
                    case 95:
                    case 123:
                    case 124:
                    case 125:
                    case 126:
                        this.tokenBuffer.reset(1);
                        this.tokenBuffer.writeByte(92);
                        this.tokenBuffer.writeByte(next);
                        popDepth();
                        return;
                    default:
                        this.tokenBuffer.reset(1);
                        this.tokenBuffer.writeByte(92);
                        readText(next);
                        return;
                }
            }
            if (l == 123) {
                if (this.skipping) {
                    resetState();
                    unread();
                    return;
                }
                this.tokenBuffer.reset(2);
                this.groupStack.push(this.stackLevel);
                return;
            }
            if (l == 125) {
                closeGroup();
                return;
            }
            unread();
            if (this.crlf) {
                TokenReader word = this.tokenBuffer;
                // With a CR LF parameter and a negative token, the text is dropped and the next
                // bytes are reread as a word; pendingCr makes the next call rewind over it.
                if (word.negative) {
                    word.text = null;
                    word.negative = false;
                    this.binaryStart = word.size();
                    readText(this.reader.read());
                    this.pendingCr = true;
                    return;
                }
            }
            readHex();
            return;
        }
        // End of input gives kind 5 and clears depth and skipping.
        this.tokenBuffer.reset(5);
        resetState();
    }

    public RtfTokenizer(OutputSink sink) {
        this.groupStack = new IntStack();
        this.stackLevel = 1;
        this.commandBuffer = new TokenReader();
        this.tokenBuffer = new TokenReader();
        this.reader = sink;
    }

    public final void unread() {
        OutputSink sink = this.reader;
        sink.seek(sink.position() - 1L);
    }

    public final void popDepth() {
        this.depth--;
    }

    public final void resetState() {
        this.depth = 0;
        this.skipping = false;
    }
}
