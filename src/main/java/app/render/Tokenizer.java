/*
 * Splits CSS-like source text into a list of tokens, tracking the line and column after each one.
 * Comments are rewritten first. Then, at each position, the shared static rules are tried in
 * registration order and the first non-null match wins; when none matches, one character becomes a
 * token of type 36. tokenize returns only after adding a token of type 37. The text, position,
 * line and column fields are working state for a call, so calls on one instance must not overlap.
 */
package app.render;

import app.core.RegexPattern;
import app.core.RegexMatch;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Tokenizer {
    /**
     * Shared by every instance and filled once in the static block. The order sets precedence,
     * since tokenize stops at the first rule that matches.
     */
    public static ArrayList rules = new ArrayList();
    public int column;
    public int line;
    /**
     * Tries CRLF before lone CR or LF, so a CRLF line ending counts as a single break.
     */
    public RegexPattern newlinePattern = new RegexPattern("\\r\\n|\\r|\\n", 0);
    public int position;
    public String text;

    static {
        // Two-character operators are registered before their prefixes, for example "~=" ahead of
        // the tilde pattern, "|=" ahead of "|", and "^=", "$=" and "*=" ahead of "=", so the
        // longer form wins when both could match.
        ArrayList target = rules;
        FieldFactory2 rule = new LabelFactoryBase(18, CssPatterns.WHITESPACE_PATTERN);
        Strings.appendTo(target, rule);
        target = rules;
        rule = new LabelFactoryBase(17, ",");
        Strings.appendTo(target, rule);
        target = rules;
        rule = new LabelFactoryBase(22, CssPatterns.IMPORTANT_PATTERN);
        Strings.appendTo(target, rule);
        target = rules;
        rule = new PrefixStrippingFactory();
        Strings.appendTo(target, rule);
        target = rules;
        rule = new CapitalizeFilter();
        Strings.appendTo(target, rule);
        target = rules;
        rule = new ExternalTarget();
        Strings.appendTo(target, rule);
        target = rules;
        rule = new PercentLabelFactory();
        Strings.appendTo(target, rule);
        target = rules;
        rule = new NumericLabelFactory();
        Strings.appendTo(target, rule);
        target = rules;
        rule = new QuotedStringFactory();
        Strings.appendTo(target, rule);
        target = rules;
        rule = new NumberValueFactory();
        Strings.appendTo(target, rule);
        target = rules;
        rule = new LabelFactoryBase(28, CssPatterns.PLUS_PATTERN);
        Strings.appendTo(target, rule);
        target = rules;
        rule = new LabelFactoryBase(26, CssPatterns.CHILD_PATTERN);
        Strings.appendTo(target, rule);
        target = rules;
        rule = new LabelFactoryBase(34, "~=");
        Strings.appendTo(target, rule);
        target = rules;
        rule = new LabelFactoryBase(27, CssPatterns.TILDE_PATTERN);
        Strings.appendTo(target, rule);
        target = rules;
        rule = new StringLiteralToken();
        Strings.appendTo(target, rule);
        target = rules;
        rule = new LabelFactoryBase(24, CssPatterns.NOT_PATTERN);
        Strings.appendTo(target, rule);
        target = rules;
        rule = new LabelFactoryBase(15, ":");
        Strings.appendTo(target, rule);
        target = rules;
        rule = new FunctionCallParser();
        Strings.appendTo(target, rule);
        target = rules;
        rule = new NamedStringParser();
        Strings.appendTo(target, rule);
        target = rules;
        rule = new TextRunFactory();
        Strings.appendTo(target, rule);
        target = rules;
        rule = new LabelFactoryBase(35, "\\|=");
        Strings.appendTo(target, rule);
        target = rules;
        rule = new LabelFactoryBase(25, "\\|");
        Strings.appendTo(target, rule);
        target = rules;
        rule = new LabelFactoryBase(29, "\\-");
        Strings.appendTo(target, rule);
        target = rules;
        rule = new LabelFactoryBase(31, "\\^=");
        Strings.appendTo(target, rule);
        target = rules;
        rule = new LabelFactoryBase(32, "\\$=");
        Strings.appendTo(target, rule);
        target = rules;
        rule = new LabelFactoryBase(33, "\\*=");
        Strings.appendTo(target, rule);
        target = rules;
        rule = new LabelFactoryBase(30, "=");
        Strings.appendTo(target, rule);
        target = rules;
        rule = new LabelFactoryBase(9, "\\)");
        Strings.appendTo(target, rule);
        target = rules;
        rule = new LabelFactoryBase(10, "\\{");
        Strings.appendTo(target, rule);
        target = rules;
        rule = new LabelFactoryBase(11, "\\}");
        Strings.appendTo(target, rule);
        target = rules;
        rule = new LabelFactoryBase(12, "\\[");
        Strings.appendTo(target, rule);
        target = rules;
        rule = new LabelFactoryBase(13, "\\]");
        Strings.appendTo(target, rule);
        target = rules;
        rule = new LabelFactoryBase(19, CssPatterns.DOT_PATTERN);
        Strings.appendTo(target, rule);
        target = rules;
        rule = new LabelFactoryBase(16, ";");
        Strings.appendTo(target, rule);
        target = rules;
        rule = new LabelFactoryBase(20, CssPatterns.STAR_PATTERN);
        Strings.appendTo(target, rule);
        target = rules;
        rule = new LabelFactoryBase(21, "/");
        Strings.appendTo(target, rule);
    }

    public final ArrayList tokenize(String source) {
        String commentRegex = CssPatterns.COMMENT_PATTERN;
        String nonNewlineRegex = CssPatterns.NON_NEWLINE_PATTERN;
        // Inside each comment-pattern match, every match of the second pattern is replaced by a
        // space; the rewritten text is what positions, lines and columns refer to.
        Pattern commentPattern = RegexPattern.compile(commentRegex, Pattern.DOTALL);
        Pattern nonNewlinePattern = RegexPattern.compile(nonNewlineRegex, Pattern.DOTALL);
        Matcher matcher = commentPattern.matcher(source);
        StringBuffer buffer = new StringBuffer();

        while (matcher.find()) {
            matcher.appendReplacement(buffer, nonNewlinePattern.matcher(matcher.group()).replaceAll(" "));
        }

        matcher.appendTail(buffer);
        this.text = buffer.toString();
        // State is reset for each call; lines and columns start at 1.
        this.position = 0;
        this.line = 1;
        this.column = 1;

        ArrayList tokens = new ArrayList();

        while (true) {
            Attribute2 token;
            if (this.position < this.text.length()) {
                Attribute2 match = null;

                // Rules are tried from the start of the list at each position, and the loop stops
                // at the first non-null result.
                for (int i = 0; i < rules.size() && match == null; ++i) {
                    match = ((FieldFactory2) rules.get(i)).create(this.text, this.position);
                }

                // An unmatched character becomes a one-character token of type 36 and position
                // advances by one, so the scan always moves forward.
                if (match == null) {
                    int start = this.position;
                    match = new Attribute2(this.text.substring(start, start + 1), 36);
                    ++this.position;
                } else {
                    int start = this.position;
                    // Position advances by the length of the matched text.
                    this.position = match.text.length() + start;
                }

                String value = match.text;
                ArrayList<RegexMatch> newlines = this.newlinePattern.matches(value);
                // After text with line breaks, the line grows by the number of breaks and the
                // column restarts after the last one. Example: "a\r\nbc" has one break at index 1
                // of length 2, so column = 5 - (2 + 1) + 1 = 3.
                if (newlines.size() != 0) {
                    int currentLine = this.line;
                    this.line = newlines.size() + currentLine;
                    RegexMatch group = newlines.get(newlines.size() - 1);
                    int length = value.length();
                    int groupStart = group.index();
                    this.column = length - (group.length() + groupStart) + 1;
                } else {
                    // Without breaks, the column advances by the token's length.
                    int currentColumn = this.column;
                    this.column = value.length() + currentColumn;
                }

                token = match;
            } else {
                // Past the end of the text, an EmptyTextItem is added instead of a matched token.
                token = new EmptyTextItem();
            }

            tokens.add(token);
            tokens.size();
            // The scan returns only after adding a token of type 37; any other token continues the
            // loop.
            if (token.type == 37) {
                return tokens;
            }
        }
    }
}
