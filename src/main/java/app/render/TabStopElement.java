package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;

public final class TabStopElement
    extends QuotedTextFixer
{
    /**
     * The order matters: index 0 (\tcl) sets the alignment and index 1 (\tcf) sets the leader.
     * Other switches go to the base class.
     */
    public static final AttributeSet2 tabCodes;

    public int tabAlignment;
    public boolean needsNewline;
    public Object tabLeader;

    public TabStopElement(RtfReader source, boolean newline)
    {
        super(source);
        // The default alignment of 1 is never written out by prepare.
        tabAlignment = 1;
        needsNewline = newline;
    }

    @Override
    public final void handleSwitch(TokenReader reader)
    {
        switch (tabCodes.indexOf(reader.getString()))
        {
            case 0:
                tabAlignment = reader.parseInt();
                break;

            case 1:
                // Stored as a boxed Character, which prepare casts back.
                tabLeader = (char) ((char) reader.parseInt());
                break;

            default:
                super.handleSwitch(reader);
                break;
        }
    }

    @Override
    public final void processToken(TokenReader reader)
    {
        // Type 129 runs setup before the token and fixQuotes on completion.
        if (getCurrent().type == 129)
            setup();

        super.processToken(reader);
    }

    @Override
    public final void complete()
    {
        if (getCurrent().type == 129)
            fixQuotes();

        super.complete();
    }

    @Override
    public final String getQuoteText()
    {
        return " TC  ";
    }

    /**
     * Output order is newline, then \l, then \f. Each is written only when it differs from its
     * default.
     */
    @Override
    public final void prepare()
    {
        if (needsNewline)
            context.output.write("\\n");

        if (tabAlignment != 1)
            context.output.write(MessageFormatter.format(" \\l {0}", tabAlignment));

        if (tabLeader != null)
            context.output.write(MessageFormatter.format(" \\f {0}", (Character) tabLeader));
    }

    static 
    {
        tabCodes = new AttributeSet2("\\tcl", "\\tcf");
    }
}
