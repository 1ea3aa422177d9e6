package app.render;

/**
 * The META-INF/container.xml part.
 *
 */
public final class ContainerXml extends MetaWriterBase
{
    /**
     * Creates a new instance.
     *
     * @param mimeType the part MIME type
     * @param export the target document
     */
    public ContainerXml(String mimeType, WriteContext export)
    {
        // The part path is fixed. Only the MIME type and the target document vary.
        super("META-INF/container.xml", mimeType, export);
    }
}
