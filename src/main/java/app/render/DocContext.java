package app.render;

import app.core.ObjectIntMap;

/**
 * The context for processing a document.
 * <p>
 * The context holds references to various objects that may be needed during the
 * import.
 *
 */
public final class DocContext
{
    public Document3 session;
    public ItemLookup lookup;
    public Marker3 relations;
    public ObjectIntMap options;
    public ElementHandler ownerPart;

    /**
     * Creates a new instance.
     *
     * @param session the destination session
     * @param lookup the destination lookup
     * @param relations the relation resolver
     * @param options the import options
     * @param ownerPart the context part
     */
    public DocContext(Document3 session, ItemLookup lookup,
            Marker3 relations, ObjectIntMap options, ElementHandler ownerPart)
    {
        // All fields are stored exactly as passed, and no argument is checked for null.
        this.session = session;
        this.lookup = lookup;
        this.relations = relations;
        this.options = options;
        this.ownerPart = ownerPart;
    }

    /**
     * Creates a new instance without the options field.
     *
     * @param session the destination session
     * @param lookup the destination lookup
     * @param relations the relation resolver
     * @param ownerPart the context part
     */
    public DocContext(Document3 session, ItemLookup lookup,
            Marker3 relations, ElementHandler ownerPart)
    {
        // This constructor leaves options null, so code reading options must allow for that.
        this.session = session;
        this.lookup = lookup;
        this.relations = relations;
        this.ownerPart = ownerPart;
    }

    /**
     * Reports a message for the owner part.
     *
     * @param message the message to write
     */
    public final void logWarning(String message)
    {
        // ownerPart is passed with the message, so the warning is attributed to the part this
        // context was built for.
        ChartWriter.logFormatted(this.ownerPart, 16777216, 11, message);
    }
}
