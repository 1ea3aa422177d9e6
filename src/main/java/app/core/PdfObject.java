package app.core;

/**
 * An indirect object of a PDF being written. It takes the next object number of its document
 * when it is made, and other objects refer to it through getReference. An object that is a
 * resource of a page (a font, pattern, graphics state or XObject) goes in the resource dictionary
 * under resourceName, whose prefix is the one of its getObjectType.
 */
public abstract class PdfObject {
    public Context2 context;
    public int objectNumber;
    public String resourceName;

    /**
     * A null context makes an object outside any document, with object number 0.
     */
    public PdfObject(Context2 context) {
        this.context = context;
        if (context != null) {
            this.objectNumber = ++context.objectCount;
        }
        ResourceType type = PdfResources.RESOURCE_TYPES[this.getObjectType()];
        this.resourceName = (type != null ? type.prefix : "R") + this.objectNumber;
    }

    /**
     * The index of the object's kind in PdfResources.RESOURCE_TYPES; 0 for an object that is no
     * page resource.
     */
    public int getObjectType() {
        return 0;
    }

    /**
     * The indirect reference to the object, such as "12 0 R".
     */
    public final String getReference() {
        return this.objectNumber + " 0 R";
    }

    /**
     * Runs as an object starts writing itself: an object whose content is completed only once the
     * document is made overrides it to complete that content; a plain object has nothing to do.
     */
    public void prepare() {
    }

    /**
     * Writes the whole object, from its "obj" header to "endobj". An object with no content of
     * its own is written as the null object.
     */
    public void writeTo(ObjectWriter writer) {
        writer.writeObjectHeader(this);
        writer.writeRaw("null");
        writer.writeObjectFooter();
    }
}
