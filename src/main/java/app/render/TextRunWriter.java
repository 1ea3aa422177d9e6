/*
 * Writes a styled text run as OpenDocument text markup. writeText optionally wraps the run in a
 * text:span, maps two control characters to hyphen forms and splits the text with
 * WHITESPACE_PATTERN into plain text, space runs, tabs and vertical tabs, each written as its own
 * element. Span opening is tied to StyleConverter so style names line up. The static helpers
 * classify matches of the two patterns.
 */
package app.render;

import app.core.RegexGroupCollection;
import app.core.MarkupWriter;
import app.core.RegexMatch;
import app.core.MessageFormatter;
import app.core.RegexPattern;
import app.core.StringUtil;

public final class TextRunWriter
{
    public ConvertContext context;
    public StyleConverter spanWriter;
    public FrameWriter hyperlinkWriter;
    /**
     * Groups: 1 form feed, 2 ctrlSo, 3 carriageReturnAlt, 4 any run of other characters, which may
     * be empty.
     */
    public static RegexPattern TOKEN_PATTERN = new RegexPattern(
            "(" + ControlChars.formFeedChar + ")"
                    + "|(" + ControlChars.ctrlSo + ")"
                    + "|(" + ControlChars.carriageReturnAlt + ")"
                    + "|([^" + ControlChars.formFeedChar + ControlChars.ctrlSo + ControlChars.carriageReturnAlt + "]*)", 0);
    /**
     * Groups: 1 tab, 2 vertical tab, 3 one or more spaces (4 is its inner repeat), 5 a run of
     * other characters.
     */
    public static RegexPattern WHITESPACE_PATTERN = new RegexPattern(
            "(" + ControlChars.tabChar + ")"
                    + "|(" + ControlChars.verticalTabChar + ")"
                    + "|((" + ControlChars.spaceChar + "){1,})"
                    + "|([^" + ControlChars.tabChar + ControlChars.spaceChar + ControlChars.verticalTabChar + "]*)", 0);

    public TextRunWriter(ConvertContext ctx)
    {
        context = ctx;
        spanWriter = new StyleConverter(context);
        hyperlinkWriter = new FrameWriter(context);
    }

    /**
     * True at the run's last character when it has no next sibling, at offset 0 of a first child,
     * inside a FormFieldNode, or when the next sibling is a FlaggedNode.
     */
    public final boolean isSpcialCharacter(StyledRun2 run, int offset)
    {
        if (offset == run.getText().length() - 1 && run.getNextSibling() == null)
            return true;

        return (offset == 0 && run.isFirstChild())
                || (context.currentNode instanceof FormFieldNode)
                || (run.getNextSibling() instanceof FlaggedNode);
    }

    public final void writeText(StyledRun2 node)
    {
        // Text inside a field result is not written at all, including no span.
        if (context.inFieldResult)
            return;

        boolean writeSpan = this.isSpanNeeded(node);
        if (writeSpan)
            openSpan();

        MarkupWriter writer = context.xmlWriter;
        String text = node.getText();
        // U+001E becomes a non-breaking hyphen (U+2011) and U+001F a soft hyphen (U+00AD) before
        // splitting.
        String nodeText = (text != null)
                ? text.replace('\u001e', '\u2011').replace('\u001f', '\u00ad')
                : text;
        // Only one alternative takes part in each match, so at most one of the four writes below
        // happens per match.
        for (RegexMatch m : WHITESPACE_PATTERN.matches(nodeText))
        {
            RegexGroupCollection g = m.groups();
            String simpleSegment = g.get(5).value;
            if (StringUtil.isNotEmpty(simpleSegment))
                writer.writeText(simpleSegment);

            String spaceSegment = g.get(3).value;
            if (StringUtil.isNotEmpty(spaceSegment))
            {
                int len = spaceSegment.length();
                if (len > 0)
                {
                    // A run of spaces becomes a single counted element: one space gives <text:s/>
                    // and three give <text:s text:c="3"/>.
                    writer.writeChunk((len == 1)
                            ? "<text:s/>"
                            : MessageFormatter.format("<text:s text:c=\"{0}\"/>", len), false);
                }
            }

            String tabSegment = g.get(1).value;
            if (StringUtil.isNotEmpty(tabSegment))
                writer.writeChunk("<text:tab/>", false);

            // Group 2 is the vertical tab, written as a line break.
            String breakSegment = g.get(2).value;
            if (StringUtil.isNotEmpty(breakSegment))
                writer.writeChunk("<text:line-break/>", false);
        }

        // Closed only when opened above, so the span tags stay paired.
        if (writeSpan)
            closeSpan();
    }

    /**
     * Applies to WHITESPACE_PATTERN matches: true for a tab, vertical tab or space run, and false
     * for plain text.
     */
    public static boolean hasWhitespace(RegexGroupCollection g)
    {
        return StringUtil.isNotEmpty(g.get(2).value)
                || StringUtil.isNotEmpty(g.get(1).value)
                || StringUtil.isNotEmpty(g.get(3).value);
    }

    /**
     * True when the page break, column break or paragraph mark group of TOKEN_PATTERN matched.
     */
    public static boolean isParagraphBreak(RegexGroupCollection g)
    {
        return StringUtil.isNotEmpty(g.get(1).value)
                || StringUtil.isNotEmpty(g.get(2).value)
                || StringUtil.isNotEmpty(g.get(3).value);
    }

    public final void closeSpan()
    {
        context.xmlWriter.writeRawEndElement("text:span");
    }

    public final void openSpan()
    {
        XmlWriter xw = context.xmlWriter;
        xw.writeRawElementOpen("text:span");
        // Each call takes the next name from spanWriter, so spans must open in the same order that
        // styles were generated.
        xw.writeRawAttribute("text:style-name", spanWriter.nextTableName());
        // The raw open call does not end the start tag, so the closing bracket is written here.
        xw.writeChunk(">", false);
    }

    /**
     * A span exactly when StyleConverter.writeTextStyle writes the run a style, so the names match.
     */
    public final boolean isSpanNeeded(StyledRun2 node)
    {
        boolean inWrap = !StyleConverter.hasTextStyle(node, context);

        return !inWrap;
    }
}
