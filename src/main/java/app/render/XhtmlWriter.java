/*
 * Writes HTML or XHTML output on top of ElementWriter and tracks open element names on tagStack:
 * each written chunk name is pushed, and each closed element pops one. The encoding is a copy of
 * settings.progressCallback with an XmlEntityEncoder fallback. writeYesElement opens the root
 * element with a declaration and namespaces chosen by the format code. close defers to
 * ElementWriter for format codes 1 and 3; otherwise it ends every element still on tagStack and
 * then closes the output.
 */
package app.render;

import app.core.CodePageEncoding;
import app.core.OutputSink;
import app.core.ReverseStack;
import app.core.XmlEntityEncoder;

public final class XhtmlWriter extends ElementWriter
{
    @Override
    public final void onElementClosed()
    {
        tagStack.pop();
    }

    @Override
    public final void close()
    {
        if (settings.getFormatCode2() == 1 || settings.getFormatCode2() == 3)
        {
            super.close();
        }
        else
        {
            // The loop runs until tagStack is empty, so each endElement call has to pop it through
            // onElementClosed.
            while (tagStack.size() != 0)
            {
                endElement(false);
            }
            output.close();
        }
    }

    @Override
    public final void onChunkWritten(String name)
    {
        tagStack.push(name);
    }

    /**
     * Writes text escaped as element content, or as it stands (markup already made) when escape is
     * false.
     */
    public final void emitText(String text, boolean escape)
    {
        if (escape)
            writeText(text);
        else
            writeRawChunk(text);
    }

    public SaveOptions3 settings;
    public ReverseStack tagStack;
    public ReverseStack sectionStack;
    public ReverseStack attrStack;
    public boolean inBody;
    /**
     * Set by StyledElement2.write before a block element (kind 2: paragraphs, headings, list
     * items) opens, and cleared before any other element.
     */
    public boolean selfClosing;

    public XhtmlWriter(OutputSink output, SaveOptions3 settings)
    {
        super(output, createEncoding(settings), false, true);
        this.settings = settings;
        tagStack = new ReverseStack();
        attrStack = new ReverseStack();
        sectionStack = new ReverseStack();
    }

    private static CodePageEncoding createEncoding(SaveOptions3 settings)
    {
        CodePageEncoding enc = settings.progressCallback.copy();
        enc.fallback = new XmlEntityEncoder();

        return enc;
    }

    @Override
    public final void onElementStarted(String name)
    {
        // A block element starts on its own line when the output is indented.
        if (selfClosing && output.formatting == 1)
        {
            pendingBreak = true;
            flushPendingBreak();
        }
    }

    @Override
    public final void writeYesElement(String xmlns)
    {
        // Format 2 writes the declaration without public or system ids. Format 0 writes none and
        // adds only the optional Office namespace. Formats 1 and 3 choose the XHTML 1.1 or 1.0
        // Transitional ids by exportLinks and declare the XHTML namespace. Any other code writes
        // nothing.
        switch (this.settings.getFormatCode2())
        {
            case 2:
                writeAnnotation(xmlns, null, null);
                startElement(xmlns);
                return;

            case 0:
                startElement(xmlns);
                if (settings.exportImages)
                {
                    // The xmlns:o namespace is added only when exportImages is set, here and in
                    // formats 1 and 3.
                    writeOptionalAttribute("xmlns:o", "urn:schemas-microsoft-com:office:office");
                }

                return;

            case 1:
            case 3:

                writeBool(false);
                writeAnnotation(xmlns, settings.exportLinks ? "-//W3C//DTD XHTML 1.1//EN" : "-//W3C//DTD XHTML 1.0 Transitional//EN", settings.exportLinks ? "http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd" : "http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd");
                startElement(xmlns);
                writeOptionalAttribute("xmlns", "http://www.w3.org/1999/xhtml");
                if (settings.exportImages)
                {
                    writeOptionalAttribute("xmlns:o", "urn:schemas-microsoft-com:office:office");
                }

                return;
        }
    }
}
