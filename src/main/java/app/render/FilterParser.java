/*
 * Parses a small filter language into an expression tree by recursive descent. nextToken reads
 * characters from tokenizer and stores one coded token in current: 0 end, 1 whitespace run, 2 '(',
 * 3 ')', 4 '!', 5 '&', 6 '|', 7 word, 8 number. Every parse method reads current and advances it.
 * parseOr calls parseAnd, which calls parsePrimary, so '&' binds tighter than '|': a | b & c
 * becomes OrMatcher(a, AndFilter(b, c)). A leaf is true, false, or an optional gt/gte/lt/lte
 * keyword followed by an attribute word and an optional number. Any unexpected token throws
 * DocumentStateException.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.FormatUtils;
import app.core.RegexPattern;
import app.core.RegexMatcher;
import app.core.StringUtil;
import app.core.StringCursor;
import app.render.numeric.parsing.NumberParseException;
import app.util.Helpers;
import java.util.regex.Pattern;

public final class FilterParser {

    /**
     * Operator keywords matched against lower-cased word tokens; index 0 to 3 becomes op code 1 to
     * 4 in parseCondition.
     */
    public static final AttributeSet2 KEYWORDS = new AttributeSet2("gt", "gte", "lt", "lte");

    /**
     * Token loops call peek to test the next character and read only after accepting it, so the
     * character that ends a token starts the next one.
     */
    public StringCursor tokenizer;
    /**
     * The lookahead token; nextToken must fill it before parseOr is called, since parsePrimary
     * inspects it without reading first.
     */
    public NamedValue7 current;

    /**
     * Reads one token and replaces current; single characters map to fixed codes, while runs of
     * whitespace, word characters or number characters are collected until a character that does
     * not fit.
     */
    public final void nextToken() {
        int ch = tokenizer.read();

        NamedValue7 token;
        switch (ch) {
            // End of input yields code 0 with an empty label, which parseAnd and parseOr accept as
            // a stopping point.
            case -1:
                token = new NamedValue7(0, "");
                break;
            case '(':
                token = new NamedValue7(2, "(");
                break;
            case ')':
                token = new NamedValue7(3, ")");
                break;
            case '!':
                token = new NamedValue7(4, "!");
                break;
            case '&':
                token = new NamedValue7(5, "&");
                break;
            case '|':
                token = new NamedValue7(6, "|");
                break;
            default:

                // A whole whitespace run becomes one code 1 token, so skipWhitespace needs only
                // one nextToken to pass it.
                if (StringUtil.isWhitespace(ch)) {
                    StringBuilder builder = new StringBuilder();
                    builder.append((char)ch);

                    while (true) {
                        int next = tokenizer.peek();

                        if (StringUtil.isWhitespace(next)) {
                            builder.append((char)next);
                            tokenizer.read();
                        }
                        else {
                            String label = builder.toString();
                            token = new NamedValue7(1, label);
                            break;
                        }
                    }
                }
                else if (StringUtil.isLetter(ch)) {
                    // A word starts with a letter and continues with letters or digits.
                    StringBuilder builder = new StringBuilder();
                    int lower = (char)ch;

                    // ASCII upper case letters are stored in lower case
                    if (lower >= 'A' && lower <= 'Z') {
                        // Adding 32 turns 'G' (71) into 'g' (103), so GTE matches the gte keyword
                        // and TRUE matches true; letters outside A to Z keep their case.
                        lower = (char)(lower + 32);
                    }

                    builder.append((char)lower);

                    while (true) {
                        int next = tokenizer.peek();

                        if (StringUtil.isLetterOrDigit(next)) {
                            int lowerNext = (char)next;

                            if (lowerNext >= 'A' && lowerNext <= 'Z') {
                                lowerNext = (char)(lowerNext + 32);
                            }

                            builder.append((char)lowerNext);
                            tokenizer.read();
                        }
                        else {
                            String label = builder.toString();
                            token = new NamedValue7(7, label);
                            break;
                        }
                    }
                }
                else if (StringUtil.isDigit(ch)) {
                    // A number starts with a digit but also absorbs letters and dots, so 1.2.3 or
                    // 12px form one code 8 token that parseCondition keeps as a literal.
                    StringBuilder builder = new StringBuilder();
                    builder.append((char)ch);

                    while (true) {
                        int next = tokenizer.peek();

                        if (StringUtil.isLetterOrDigit(next) || next == '.') {
                            builder.append((char)next);
                            tokenizer.read();
                        }
                        else {
                            String label = builder.toString();
                            token = new NamedValue7(8, label);
                            break;
                        }
                    }
                }
                else {
                    // Any other character, such as '=' or a quote, cannot begin a token and aborts
                    // the parse.
                    throw new DocumentStateException();
                }
                break;
        }

        current = token;
    }

    /**
     * Parses one leaf starting at a word token and leaves current on the following non-whitespace
     * token; without a keyword the result is a RelationalCondition with op 0.
     */
    public final Expression parseCondition() {
        int op;

        // Words are lower-cased by nextToken, so True and FALSE are constants too.
        if ("true".equals(current.label) || "false".equals(current.label)) {
            boolean value = "true".equals(current.label);

            nextToken();
            skipWhitespace();

            return new ConstantBooleanCondition(value);
        }
        else {

            // Example: gt size 10 sets op 1, moves on to the word size as attr, then reads 10 as
            // the value.
            switch (KEYWORDS.indexOf(current.label)) {
                case 0:
                    op = 1;
                    break;
                case 1:
                    op = 2;
                    break;
                case 2:
                    op = 3;
                    break;
                case 3:
                    op = 4;
                    break;
                default:
                    op = 0;
                    break;
            }

            if (op != 0) {
                nextToken();
                skipWhitespace();
            }

            // After an optional keyword the attribute must be a word; gt followed by ( or by the
            // end of input throws.
            if (current.code != 7) {
                throw new DocumentStateException();
            }

            String attr = current.label;

            nextToken();
            skipWhitespace();

            BaseShape value = null;

            // Only a number token can be a value; a word after the attribute stays in current,
            // where parseAnd rejects it.
            if (current.code == 8) {
                // Leading zeros are dropped from each part: 007.05 gives groups 7 and 5, and 0
                // still gives group 1 equal to 0, since the digit group needs at least one digit;
                // without a dot, group 2 is absent.
                String pattern = "^[0]*([0-9]+)(?:\\.[0]*([0-9]+))?$";
                String target = current.label;

                // Expand escapes; \w becomes a Unicode word character class
                int capacity = pattern.length();

                // Each backslash reserves 100 extra characters to leave room for an escape that
                // expands into a long class.
                for (int i = 0; i < pattern.length(); i++) {
                    if (pattern.charAt(i) == '\\') {
                        capacity += 100;
                    }
                }

                StringBuffer expanded = new StringBuffer(capacity);
                boolean escaped = false;

                for (int i = 0; i < pattern.length(); i++) {
                    int codePoint = pattern.codePointAt(i);

                    // A code point above 65535 spans two chars, so the index also skips its low
                    // surrogate.
                    if (pattern.codePointAt(i) > 65535) {
                        i++;
                    }

                    if (!escaped) {
                        if (codePoint == '\\') {
                            escaped = true;
                        }
                        else {
                            expanded.append(Character.toChars(codePoint));
                        }
                    }
                    else {
                        if (codePoint == '\\') {
                            expanded.append("\\\\");
                        }
                        else if (codePoint != 'w') {
                            Helpers.appendEscaped(expanded, '\\', codePoint);
                        }
                        else {
                            expanded.append("[\\pL\\pM\\p{Nd}\\p{Nl}\\p{Pc}[\\p{InEnclosedAlphanumerics}&&\\p{So}]]");
                        }

                        escaped = false;
                    }
                }

                // A backslash still pending at the end of the pattern is emitted as is.
                if (escaped) {
                    expanded.append('\\');
                }

                Pattern regex = RegexPattern.compile(expanded.toString(), Pattern.DOTALL);
                RegexMatcher matcher = new RegexMatcher(regex, target);
                int part, sub;

                // No match, for example on 12px or 1.2.3, leaves value null, so the token becomes
                // a LiteralRun below.
                if (matcher.matched) {
                    matcher.getMatch().validate();

                    String text = matcher.getMatch().group(1).value;

                    // Either parse exception, or a negative result, sets part to -1, which also
                    // ends in a literal.
                    try {
                        part = FormatUtils.parseIntTrimmed(text);

                        if (part < 0) {
                            part = -1;
                        }
                    }
                    catch (NumberParseException ex1) {
                        part = -1;
                    }
                    catch (NumberFormatException ex2) {
                        part = -1;
                    }

                    if (part >= 0) {
                        String subText = matcher.getMatch().group(2).value;

                        // Group 2 has text only when a fractional part matched; 3.4 then builds
                        // IndexPath(3, 4), while a plain 3 builds IndexPath(3).
                        if (StringUtil.hasText(subText)) {
                            try {
                                sub = FormatUtils.parseIntTrimmed(subText);

                                if (sub < 0) {
                                    sub = -1;
                                }
                            }
                            catch (NumberParseException ex1) {
                                sub = -1;
                            }
                            catch (NumberFormatException ex2) {
                                sub = -1;
                            }

                            if (sub >= 0) {
                                value = new IndexPath(part, sub);
                            }
                        }
                        else {
                            value = new IndexPath(part);
                        }
                    }
                }

                if (value == null) {
                    value = new LiteralRun(target);
                }

                // Consumes the number token so that parseAnd does not see it as a stray token.
                nextToken();
            }
            else if (op != 0) {
                throw new DocumentStateException();
            }

            // Skips whitespace after the leaf, so current is an operator, a ')' or the end when
            // the caller checks it.
            skipWhitespace();

            return new RelationalCondition(op, attr, value);
        }
    }

    /**
     * Expects current to be '('; consumes it, parses a full or-expression, then requires and
     * consumes ')' plus any following whitespace, so (a reaching the end throws here.
     */
    public final Expression parseGroup() {
        nextToken();

        Expression expr = parseOr();

        if (current.code != 3) {
            throw new DocumentStateException();
        }

        nextToken();
        skipWhitespace();

        return expr;
    }

    /**
     * Parses a group, a condition, or one '!' followed by a group or a condition; !!a throws
     * because the inner switch accepts no second '!'. Whitespace is skipped first and again after
     * '!'.
     */
    public final Expression parsePrimary() {
        skipWhitespace();

        Expression expr;

        switch (current.code) {
            case 2:
                expr = parseGroup();
                break;
            case 4:
                nextToken();
                skipWhitespace();

                switch (current.code) {
                    case 2:
                        expr = parseGroup();
                        break;
                    case 7:
                        expr = parseCondition();
                        break;
                    default:
                        throw new DocumentStateException();
                }

                expr = new NegatedCondition(expr);
                break;
            case 7:
                expr = parseCondition();
                break;
            default:
                throw new DocumentStateException();
        }

        return expr;
    }

    /**
     * Folds '&' terms left to right, so a & b & c becomes AndFilter(AndFilter(a, b), c);
     * afterwards current must be the end, ')' or '|', which rejects two conditions with no
     * operator between them.
     */
    public final Expression parseAnd() {
        Expression expr = parsePrimary();

        while (current.code == 5) {
            // parsePrimary skips the whitespace after the operator itself, so a & b parses.
            nextToken();

            Expression right = parsePrimary();
            expr = new AndFilter(expr, right);
        }

        int code = current.code;

        if (code == 0 || code == 3 || code == 6) {
            return expr;
        }

        throw new DocumentStateException();
    }

    /**
     * Folds '|' terms left to right and stops only at the end of input or at ')', leaving the ')'
     * for parseGroup to consume.
     */
    public final Expression parseOr() {
        Expression expr = parseAnd();

        while (current.code == 6) {
            nextToken();

            Expression right = parseAnd();
            expr = new OrMatcher(expr, right);
        }

        int code = current.code;

        if (code == 0 || code == 3) {
            return expr;
        }

        throw new DocumentStateException();
    }

    /**
     * Any token other than whitespace is left in place.
     */
    public final void skipWhitespace() {
        if (current.code == 1) {
            nextToken();
        }
    }
}
