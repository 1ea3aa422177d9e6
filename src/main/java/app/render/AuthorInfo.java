package app.render;

import app.core.CalendarSource;

/**
 * The information and properties about an author.
 */
public class AuthorInfo
        extends RunPropertiesBase implements IdentifiedNode
{
    public boolean locked;
    public int pages;
    public boolean dirty;
    public String author = "";
    public String initial = "";
    public CalendarSource style;
    public int level = -1;

    /**
     * This runs the setters instead of relying on the field initializers, so even the empty values
     * pass through the same Strings.checkNotNull call as later ones.
     */
    public AuthorInfo(Document3 context)
    {
        this(context, new CssStyle());
        setAuthor("");
        setInitial("");
        setStyle(CalendarSource.DEFAULT);
        // The mark takes the annotation reference style (identifier 39) when the document has it.
        StyleNode4 referenceStyle = context.layoutCache.fetchStyleByIdentifier(39, false);
        if (referenceStyle != null)
        {
            getRootBox().setStyle(referenceStyle.primaryId);
        }
    }

    /**
     * Takes a new field id from the context and stores it in pages, which the column index
     * accessors read and write. Author and initial stay empty, and level stays -1.
     */
    public AuthorInfo(Document3 context, CssStyle properties)
    {
        super(context, properties);
        style = CalendarSource.DEFAULT;
        this.pages = context.nextFieldId();
    }

    @Override
    public boolean accept(NodeVisitor4 visitor)
    {
        return acceptVisitor(visitor);
    }

    @Override
    public int getNodeType()
    {
        return 19;
    }

    @Override
    public final int acceptVisitorResult(NodeVisitor4 visitor)
    {
        return visitor.visitCommentStart(this);
    }

    @Override
    public final int visitAction(NodeVisitor4 visitor)
    {
        return visitor.visitCommentEnd(this);
    }

    @Override
    @Deprecated
    public int getColumnIndex()
    {
        return this.pages;
    }

    @Override
    @Deprecated
    public void setColumnIndex(int value)
    {
        this.pages = value;
    }

    /**
     * The value is passed to Strings.checkNotNull with the label "Author" before it is stored.
     */
    public void setAuthor(String value)
    {
        doc.util.Strings.checkNotNull(value, "Author");
        this.author = value;
    }

    public void setInitial(String value)
    {
        doc.util.Strings.checkNotNull(value, "Initial");
        this.initial = value;
    }

    public final void setStyle(CalendarSource value)
    {
        this.style = value;
    }

    /**
     * A reply names the comment it answers in level; -1 means none.
     */
    public final boolean isReply()
    {
        return this.level != -1;
    }

    /**
     * True when the document holds a comment range start (node type 31) with this comment's id.
     */
    public final boolean hasRange()
    {
        Document3 document = getDocument();
        if (document == null) {
            return false;
        }
        for (Object node : new NodeCollection2(document, 31, true)) {
            if (((StyleIntNode) node).value == this.pages) {
                return true;
            }
        }
        return false;
    }
}
