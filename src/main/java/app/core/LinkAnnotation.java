package app.core;

/**
 * A link annotation is written from resolve, after internal targets have been looked up by name.
 * External targets carry an action instead of a destination.
 */
public final class LinkAnnotation extends PdfObject implements Resolvable
{
    // The name of the asset or destination.
    public String name;
    // The action that is executed with this annotation, when it is clicked.
    public Action action;
    // The target rectangle.
    public Rect2 rect = Rect2.EMPTY;
    // The destination when the action is internal.
    public Destination destination;
    /**
     * When true, action stays null and the target comes from destination. When false, action is
     * always set by the constructor.
     */
    public boolean internal;
    // The identifier of the structure element
    // parent.
    public int structParent = -1;

    /**
     Initializes a new instance of the LinkAnnotation class.
     @param context The owning context.
     @param area The target rectangle.
     @param target The link target.
     @param internal `true` if the annotation is an internal
     reference to an existing destination or page.
     */
    public LinkAnnotation(Context2 context, Rect2 area, String target, boolean internal)
    {
        super(context);

        this.rect = area;
        this.name = target;
        this.internal = internal;

        // Only external links get an action. The script-or-URI choice is fixed at construction
        // from the context settings.
        if (!internal)
        {
            this.action = context.textState.italic
                ? new JavaScriptAction(target)
                : new UriAction(target);
        }
    }

    /**
     Writes the object to the specified writer.
     @param writer The output writer.
     */
    @Override
    public final void writeTo(ObjectWriter writer)
    {
        this.prepare();
        writer.currentObject = null;
        writer.writeObjectHeader(this);
        writer.writeRaw("<<");
        writer.writeNameValue("/Type", "/Annot");
        writer.writeNameValue("/Subtype", "/Link");
        if (this.context.textState.visible)
        {
            writer.writeIntEntry("/F", 4);
        }

        writer.writeRect("/Rect", this.rect);

        // A border width of 0 keeps the link rectangle from being outlined.
        writer.writeNameValue("/BS", "<</Type/Border/S/S/W 0>>");

        if (this.internal)
        {
            // If resolve found no destination, /Dest is left out and the link has no target.
            if (this.destination != null)
            {
                writer.writeRaw("/Dest");
                this.destination.write(writer);
            }
        }
        else
        {
            writer.writeRaw("/A");
            this.action.writeTo(writer);
        }

        // Only positive identifiers are written, so the default -1 leaves the entry out.
        if (this.structParent > 0)
        {
            writer.writeIntEntry("/StructParent", this.structParent);
        }

        writer.writeRaw(">>");
        writer.writeObjectFooter();
    }

    /**
     Resolves the annotation, if necessary.
     @param writer The target writer.
     @param resolver The destination resolver.
     */
    @Override
    public final void resolve(ObjectWriter writer, StringDictionary resolver)
    {
        if (this.internal)
        {
            // The plain name is tried first, then the same name with a leading "#", so either
            // spelling resolves.
            this.destination = (Destination) resolver.getValue(this.name);
            if (this.destination == null)
            {
                this.destination = (Destination) resolver.getValue("#" + this.name);
            }
        }

        // Writing happens after the lookup so that /Dest uses the resolved destination.
        this.writeTo(writer);
    }
}
