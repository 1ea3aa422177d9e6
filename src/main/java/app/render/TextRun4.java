package app.render;

import doc.util.Strings;
/**
 * A text fragment.
 * <p>
 * It collects characters together with their annotations and the formats of
 * the appended segments.
 *
 */
public final class TextRun4
{
    public static final class Annotation implements Marker4
    {
        public TextSpan value;

        public Annotation(TextSpan value)
        {
            this.value = value;
        }
    }

    public DocCursor runFormat;

    public DocCursor paraFormat;

    public DocCursor blockFormat;

    /**
     * The format of the first appended segment.
     */
    public DocCursor lastFormat;

    /**
     * The text of the fragment.
     */
    public StringBuilder textBuffer;

    public NodeBuffer annotations;

    /**
     * Creates a new instance.
     */
    public TextRun4()
    {
        // Formats start as EMPTY, never null, so isEmpty can be called on them without a null
        // check.
        this.lastFormat = DocCursor.EMPTY;
        this.blockFormat = DocCursor.EMPTY;
        this.runFormat = DocCursor.EMPTY;
        this.paraFormat = DocCursor.EMPTY;
    }

    /**
     * Gets whether the fragment has content.
     */
    public final boolean hasContent()
    {
        // A fragment with no text still counts as having content when lastFormat or blockFormat is
        // set.
        if (this.textBuffer != null && this.textBuffer.length() > 0)
        {
            return true;
        }

        return !this.lastFormat.isEmpty() || !this.blockFormat.isEmpty();
    }

    /**
     * Gets the fragment text.
     */
    public final String getText()
    {
        if (this.textBuffer != null)
        {
            return this.textBuffer.toString();
        }

        // When nothing was appended, this returns an empty string, never null.
        return "";
    }

    /**
     * Gets the fragment annotations.
     * <p>
     * The buffer is created on demand.
     */
    public final NodeBuffer getAnnotations()
    {
        // The buffer is created only when first asked for.
        if (this.annotations == null)
        {
            this.annotations = new NodeBuffer();
        }

        return this.annotations;
    }

    /**
     * Gets the text buffer for this fragment.
     * <p>
     * The buffer is created on demand.
     *
     * @return the text buffer for this fragment
     */
    public final StringBuilder getTextBuffer()
    {
        if (this.textBuffer == null)
        {
            this.textBuffer = new StringBuilder();
        }

        return this.textBuffer;
    }

    /**
     * Gets the text ranges for this fragment.
     *
     * @return the text ranges for this fragment
     */
    public final CharRun getRanges()
    {
        if (this.annotations != null)
        {
            return this.annotations.copyItems();
        }

        // When no annotations were ever created, this returns CharRun.EMPTY.
        return CharRun.EMPTY;
    }

    /**
     * Resets the fragment to the state of a newly created instance.
     */
    public final void reset()
    {
        // The buffers are emptied, not dropped, so their storage is reused.
        if (this.textBuffer != null)
        {
            this.textBuffer.setLength(0);
        }

        if (this.annotations != null)
        {
            this.annotations.items.clear();
        }

        this.lastFormat = DocCursor.EMPTY;
        this.blockFormat = DocCursor.EMPTY;
        this.runFormat = DocCursor.EMPTY;
        this.paraFormat = DocCursor.EMPTY;
    }

    /**
     * Appends a character to the end of the fragment.
     *
     * @param ch the character source
     */
    public final void appendChar(ShapeOptions ch)
    {
        // The format is taken only from the first character appended to an empty fragment.
        if (!hasContent())
        {
            this.lastFormat = ch.getCursor();
        }

        // Only sources of kind 0 add text. Other kinds can still set lastFormat above.
        if (ch.getKind() == 0)
        {
            // Each appended character also gets one annotation entry, so text and annotations grow
            // together.
            getTextBuffer().append(ch.currentChar());
            NodeBuffer buffer = getAnnotations();
            char value = ch.currentChar();
            Annotation annotation = new Annotation((TextSpan)ch.getNode());
            SymbolEntry2 entry = new SymbolEntry2(value, annotation);
            Strings.addItem(buffer.items, entry);
        }
    }

    /**
     * Merges another fragment into this one and resets the source.
     *
     * @param src the source fragment
     */
    public final void merge(TextRun4 src)
    {
        // An empty source is left as it is and is not reset.
        if (!src.hasContent())
        {
            return;
        }

        // lastFormat keeps this fragment's own first format unless this fragment was empty.
        if (!hasContent())
        {
            this.lastFormat = src.lastFormat;
        }

        // The block format always follows the source.
        this.blockFormat = src.blockFormat;
        StringBuilder text = getTextBuffer();
        String srcText = src.getText();
        if (srcText != null)
        {
            text.append(srcText);
        }

        // With no annotations, getRanges yields EMPTY, and the loop adds nothing.
        for (int i = 0; i < src.getRanges().size(); i++)
        {
            NodeBuffer buffer = getAnnotations();
            SymbolEntry2 entry = src.getRanges().get(i);
            Strings.addItem(buffer.items, entry);
        }

        // The source is reset after merging, so the same content cannot be merged twice.
        src.reset();
    }
}
