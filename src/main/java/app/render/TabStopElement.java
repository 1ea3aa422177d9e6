/*
 * Reads two RTF control words into a number and an optional character, and hands every other word
 * to QuotedTextFixer. When prepare runs, it appends an optional newline and then the matching
 * switches to the engine's bookmark writer.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;

public final class TabStopElement
    extends QuotedTextFixer
{
    public static final AttributeSet2 tabCodes;

    public int tabAlignment;
    public boolean needsNewline;
    public Object tabLeader;

    public TabStopElement(RtfReader source, boolean newline)
    {
        super(source);
        // 1 is the default, so prepare writes the \l switch only for other values.
        tabAlignment = 1;
        needsNewline = newline;
    }

    @Override
    public final void onBegin(TokenReader reader)
    {
        switch (tabCodes.indexOf(reader.getString()))
        {
            case 0:
                tabAlignment = reader.parseInt();
                break;

            case 1:
                // Stored boxed, so null means no character was read and prepare skips the \f
                // switch.
                tabLeader = (char) reader.parseInt();
                break;

            default:
                super.onBegin(reader);
                break;
        }
    }

    @Override
    public final void onUpdate(TokenReader reader)
    {
        // When the cursor value is 129, setup runs before the base update, and fixQuotes runs
        // before the base finish.
        if (getCursor().value == 129)
            setup();

        super.onUpdate(reader);
    }

    @Override
    public final void onFinish()
    {
        if (getCursor().value == 129)
            fixQuotes();

        super.onFinish();
    }

    @Override
    public final String getQuoteText()
    {
        return " TC  ";
    }

    @Override
    public final void prepare()
    {
        if (needsNewline)
            engine.bookmarkWriter.appendText("\\n");

        if (tabAlignment != 1)
            engine.bookmarkWriter.appendText(MessageFormatter.format(" \\l {0}", tabAlignment));

        if (tabLeader != null)
            engine.bookmarkWriter.appendText(MessageFormatter.format(" \\f {0}", (Character) tabLeader));
    }

    static 
    {
        tabCodes = new AttributeSet2("\\tcl", "\\tcf");
    }
}
