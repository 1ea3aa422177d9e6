/*
 * Acts as a RunMerger that cleans text nodes of type 21: merge first feeds each node to a
 * NestingTracker, then rewrites a text node through unescape or drops it when nothing remains.
 * unescape keeps a backslash only after another unescaped backslash or when trimSpaces is off, and
 * drops unescaped quote characters when inQuote is on. Both rules are suspended while the
 * tracker's depth is nonzero. The escaped flag carries across consecutive text nodes and is
 * cleared at any other node.
 */
package app.render;

import app.core.StringUtil;

/**
 * Strips escape backslashes and quote characters from text spans.
 */
public class Unescaper implements RunMerger {

    public NestingTracker lexer;
    public boolean escaped = false;
    public boolean trimSpaces = true;
    public boolean inQuote = true;

    public Unescaper(boolean orderTracker, boolean ignoreQuote, boolean trim) {
        this.lexer = new NestingTracker(orderTracker);
        this.inQuote = ignoreQuote;
        this.trimSpaces = trim;
    }

    public Unescaper(ElementRange range) {
        boolean literal = FieldNameUtils.isLiteral(range);
        this.inQuote = true;
        this.trimSpaces = true;
        this.lexer = new NestingTracker(literal);
    }

    public Unescaper(ElementRange range, boolean ignoreQuote, boolean trim) {
        boolean literal = FieldNameUtils.isLiteral(range);
        this.inQuote = ignoreQuote;
        this.trimSpaces = trim;
        this.lexer = new NestingTracker(literal);
    }

    public StringBuilder appendChar(StringBuilder sb, char ch, int index) {
        if (sb == null) {
            sb = new StringBuilder();
        }
        sb.append(ch);
        return sb;
    }

    public final String unescape(String text) {
        StringBuilder sb = null;
        boolean trimQuotes = lexer.depth != 0;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == '\\' && !trimQuotes) {
                // With trimSpaces on, a\\b becomes a\b: the first backslash sets escaped and is
                // dropped, the second is kept and clears it; in \" the quote is kept because
                // escaped is set when it arrives.
                if (escaped || !trimSpaces) {
                    sb = appendChar(sb, ch, i);
                }
                escaped = !escaped;
            } else if (!(WordTokenizer.isQuote(ch) && inQuote && !escaped && !trimQuotes)) {
                sb = appendChar(sb, ch, i);
                escaped = false;
            }
        }
        if (sb != null) {
            return sb.toString();
        }
        // sb stays null until a character is appended, so text that is removed entirely returns an
        // empty string.
        return "";
    }

    public static String unescapeIfNeeded(String str, ElementRange range, boolean ignoreQuote) {
        // Literal ranges come back unchanged; others go through a fresh Unescaper with trimming on
        // and a tracker built with false.
        if (FieldNameUtils.isLiteral(range)) {
            return str;
        }
        return new Unescaper(false, ignoreQuote, true).unescape(str);
    }

    public boolean accept(Node2 first, Node2 node) {
        return true;
    }

    @Override
    public final Node2 merge(Node2 left, Node2 node, boolean last, PairVisitor visitor) {
        lexer.visit(node, last);
        // accept returning false marks the node for removal; the base version always returns true.
        boolean remove = !accept(left, node);
        int type = node.getNodeType();
        if (type == 21) {
            TextSpan ph = (TextSpan) node;
            String unescaped = unescape(ph.text);
            if (StringUtil.isNotEmpty(unescaped)) {
                ph.setText(unescaped);
            } else {
                // A text node left empty is dropped, returning null instead of the node.
                remove = true;
            }
        } else {
            escaped = false;
        }
        return remove ? null : node;
    }
}
