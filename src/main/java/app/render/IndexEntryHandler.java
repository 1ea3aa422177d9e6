package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;

/**
 * The \xe destination: an index entry, written as an XE field. \bxe and \ixe turn on the bold and
 * italic page number switches, and \xef gives the entry type.
 */
public final class IndexEntryHandler extends QuotedTextFixer
{
    /**
     * The order matters: index 0 (\bxe) sets bold, 1 (\ixe) italic and 2 (\xef) the entry type.
     * Other switches go to the base class.
     */
    public static final AttributeSet2 entryCodes = new AttributeSet2("\\bxe", "\\ixe", "\\xef");

    public boolean bold;
    public boolean italic;
    public Object entryType;

    public IndexEntryHandler(RtfReader source)
    {
        super(source);
    }

    @Override
    public final void onBegin(TokenReader reader)
    {
        switch (entryCodes.indexOf(reader.getString()))
        {
            case 0:
                bold = true;
                break;

            case 1:
                italic = true;
                break;

            case 2:
                // Stored as a boxed Character, which prepare casts back.
                entryType = (char) reader.parseInt();
                break;

            default:
                super.onBegin(reader);
                break;
        }
    }

    @Override
    public final void onUpdate(TokenReader reader)
    {
        // Type 131 runs setup before the token and fixQuotes on completion.
        if (getCursor().value == 131)
            setup();

        super.onUpdate(reader);
    }

    @Override
    public final void onFinish()
    {
        if (getCursor().value == 131)
            fixQuotes();

        super.onFinish();
    }

    @Override
    public final String getQuoteText()
    {
        return " XE  ";
    }

    /**
     * Output order is \b, \i, then \f. Each is written only when it was given.
     */
    @Override
    public final void prepare()
    {
        if (bold)
            engine.bookmarkWriter.appendText(" \\b");

        if (italic)
            engine.bookmarkWriter.appendText(" \\i");

        if (entryType != null)
            engine.bookmarkWriter.appendText(MessageFormatter.format(" \\f {0}", (Character) entryType));
    }
}
