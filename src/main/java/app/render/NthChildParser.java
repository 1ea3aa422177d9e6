/*
 * Turns a list of tokens into an an+b NumberingSpec. parse joins the text of the accepted token
 * types, writes a space for type 18, trims spaces at both ends and normalizes the result. "even"
 * maps to (2, 0) and "odd" to (2, 1); text containing an n is split into a and b around it, and
 * any other text is read as b with a set to 0. Malformed input throws ClosedStateException.
 */
package app.render;

import app.core.FormatUtils;
import app.core.MessageFormatter;
import app.core.StringUtil;

public final class NthChildParser {
    public ObjectList2 items;

    public final NumberingSpec parse() {
        if (this.items == null || this.items.getCount() == 0) {
            throw new ClosedStateException();
        }
        final StringBuilder builder = new StringBuilder();
        int stripCount = 0;
        for (int idx = 0; idx < this.items.getCount(); ++idx) {
            final int type = this.items.itemAt(idx).type;
            switch (type) {
                case 0:
                case 2:
                case 4:
                case 28:
                case 29: {
                    final String p = this.items.itemAt(idx).getText();
                    if (p != null) {
                        builder.append(p);
                        break;
                    }
                    break;
                }
                case 18: {
                    builder.append(' ');
                    break;
                }
                default: {
                    throw new ClosedStateException();
                }
            }
        }
        for (int i = 0; i < builder.length() && builder.charAt(i) == ' '; ++i, ++stripCount) {
        }
        if (stripCount > 0) {
            builder.delete(0, stripCount + 0);
        }
        stripCount = 0;
        for (int i = builder.length() - 1; i >= 0 && builder.charAt(i) == ' '; --i, ++stripCount) {
        }
        if (stripCount > 0) {
            builder.delete(builder.length() - stripCount, builder.length() - stripCount + stripCount);
        }
        final String spec = MessageFormatter.normalize(builder.toString());
        if (spec.length() == 0) {
            throw new ClosedStateException();
        }
        if ("even".equals(spec)) {
            return new NumberingSpec(2, 0);
        }
        if ("odd".equals(spec)) {
            return new NumberingSpec(2, 1);
        }
        // 110 is the code of 'n'. Example: "-n+3" gives a = -1, because the sign alone is accepted
        // for a, and b = 3; "n" gives a = 1 and "2n" gives b = 0.
        final int n = spec.indexOf(110);
        if (n >= 0) {
            final String am = spec.substring(0, n + 0);
            String bPart = spec.substring(n + 1);
            int a;
            if (am.length() > 0) {
                a = parseSignedInt(am, false, true);
            } else {
                a = 1;
            }
            int b;
            if (bPart.length() > 0) {
                // b is parsed with spaces allowed around its sign, so " + 1" after the n reads as
                // 1.
                b = parseSignedInt(bPart, true, false);
            } else {
                b = 0;
            }
            return new NumberingSpec(a, b);
        }
        // Text without an n is a plain index, for example "5" gives (0, 5).
        final int simple = parseSignedInt(spec, false, false);
        return new NumberingSpec(0, simple);
    }


    public NthChildParser(final ObjectList2 items) {
        this.items = items;
    }

    /**
     * Reads an optional + or - followed by digits. skipSpaces allows spaces before and after the
     * sign, and optional lets a bare sign stand for 1 or -1. Empty input, non-numeric text and a
     * negative tryParseInt result all throw ClosedStateException.
     */
    public static int parseSignedInt(final String input2, final boolean skipSpaces, final boolean optional) {
        String fragment = input2;
        int offset = 0;
        if (skipSpaces) {
            while (offset < fragment.length() && fragment.charAt(offset) == ' ') {
                ++offset;
            }
        }
        if (offset >= fragment.length()) {
            throw new ClosedStateException();
        }
        int sign = 1;
        if (fragment.charAt(offset) == '+') {
            ++offset;
        } else if (fragment.charAt(offset) == '-') {
            sign = -1;
            ++offset;
        }
        if (skipSpaces) {
            while (offset < fragment.length() && fragment.charAt(offset) == ' ') {
                ++offset;
            }
        }
        if (offset >= fragment.length()) {
            if (optional) {
                return sign;
            }
            throw new ClosedStateException();
        } else {
            fragment = fragment.substring(offset);
            if (!StringUtil.isNumeric(fragment)) {
                throw new ClosedStateException();
            }
            final int num = FormatUtils.tryParseInt(fragment);
            if (num < 0) {
                throw new ClosedStateException();
            }
            return sign * num;
        }
    }
}
