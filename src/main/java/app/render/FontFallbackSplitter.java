/*
 * Splits one text span into consecutive spans whose characters share the font name that
 * getFontForChar picks, so each span carries a single font in its layout cache. visitTextSpan
 * walks the text once. Each time the chosen font changes, it moves the finished prefix into a new
 * sibling span with cloned style and cuts that prefix from the original node.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.StringUtil;

/**
 * Visitor that splits a run into several runs by Unicode range, giving each a suitable font.
 */
public final class FontFallbackSplitter extends NodeVisitor4 {

    /** Splits the text into multiple runs based on the Unicode range of the current character. */
    @Override
    public final int visitTextSpan(TextSpan node) {

        String text = node.text;

        // Spans without text per StringUtil.hasText are left as they are; the visitor returns 0 on
        // every path.
        if (!StringUtil.hasText(text)) {
            return 0;
        }

        String lastFontName = getFontForChar(text.charAt(0));
        int startIndex = 0;

        for (int i = 1; i < text.length(); i++) {
            String c = getFontForChar(text.charAt(i));

            // At each font change the prefix before i becomes its own span. For the text "ab"
            // followed by U+6F22, 'a' and 'b' share the first font and U+6F22 falls in 0x4e00 to
            // 0x9fff. At i = 2, textLength is 2, "ab" is split off and the node keeps only the
            // last character.
            if (!MessageFormatter.areEqual(lastFontName, c)) {

                // The node's text already starts at startIndex of the original text
                int textLength = i - startIndex;
                TextSpan newRun = new TextSpan(
                        node.getDocument(),
                        node.text.substring(0, textLength),
                        (CssStyle) node.runProps.cloneAttributes());

                newRun.getLayoutCache().setFontName(lastFontName);

                node.getParentNode().insertChild(newRun, node, false);

                node.setText(node.text.substring(textLength));
                startIndex = i;
                lastFontName = c;
            }
        }

        // The node itself ends up holding the last run, so it is tagged with that run's font.
        node.getLayoutCache().setFontName(lastFontName);
        return 0;

    }

    /** Gets a font name suitable for the specified character. */
    public static String getFontForChar(char ch) {

        // Ranges are tested in order and the first match wins; everything below 0x1100 and
        // everything unmatched get the same default font name.
        if (ch < 0x1100) {
            return "Courier New";
        } else if ((ch >= 0x4e00 && ch <= 0x9fff) || (ch >= 0x2e80 && ch <= 0x2fef)
                || (ch >= 0x3100 && ch <= 0x312f) || (ch >= 0x3190 && ch <= 0x31ef)
                || (ch >= 0xfe30 && ch <= 0xfe4f)) {
            return "Microsoft JhengHei";
        } else if ((ch >= 0x3000 && ch <= 0x30ff) || (ch >= 0x31f0 && ch <= 0x31ff)
                || (ch >= 0x3220 && ch <= 0x325f) || (ch >= 0x3280 && ch <= 0x32ff)
                || (ch >= 0x3300 && ch <= 0x33ff) || (ch >= 0xfa10 && ch <= 0xfaff)) {
            return "MS Gothic";
        } else if ((ch >= 0x1100 && ch <= 0x11ff) || (ch >= 0x3130 && ch <= 0x318f)
                || (ch >= 0x3200 && ch <= 0x321f) || (ch >= 0x3260 && ch <= 0x327f)
                || (ch >= 0x3400 && ch <= 0x4dbf) || (ch >= 0xa960 && ch <= 0xa97f)
                || (ch >= 0xac00 && ch <= 0xd7ff) || (ch >= 0xf900 && ch <= 0xfa0f)) {
            return "Malgun Gothic";
        } else if (ch >= 0x2ff0 && ch <= 0x2fff) {
            return "Microsoft YaHei";
        } else if (ch >= 0xa000 && ch <= 0xa4cf) {
            return "Microsoft Yi Baiti";
        } else {
            return "Courier New";
        }
    }

}
