package app.render;

/**
 * A state holder for property processing.
 */
public final class PropertyState {
    public boolean modified;

    public int position;

    public IndexedPath cache;

    public RenderOptions2 context;

    public Document2 document;

    public StyleRecord lookup;

    public SeriesSlotArray parameters;

    public int level;

    public PropertyState(Document2 document, RenderOptions2 context) {
        this.document = document;
        this.context = context;
    }

    /**
     * Fixed attribute id sets for hasAnyProperty. Their order does not affect its result.
     */
    public static int[] primaryIds = new int[] { 1292, 1302, 1290, 1320, 1300, 1330 };
    public static int[] secondaryIds = new int[] { 4170, 4190, 4180, 4150, 4200, 4160 };

    /**
     * Check if the attribute set contains any of given attribute ids.
     *
     * @param sourceNode   the node containing attributes
     * @param attributeIds attribute identifiers
     * @return true if at least one of given identifiers exists in the attribute set
     */
    public static boolean hasAnyProperty(ReferenceNode sourceNode, int[] attributeIds) {
        // Stops at the first present attribute. An empty id array yields false.
        for (int id : attributeIds) {
            Object attrValue = sourceNode.getOwn(id);
            if (attrValue != null) {
                return true;
            }
        }

        return false;
    }
}
