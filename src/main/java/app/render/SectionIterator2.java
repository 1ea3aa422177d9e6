package app.render;

/**
 * The place in a section where new content goes: the last paragraph of the section's body (see
 * StyleNode.createLayoutIterator). PageLayout appends the shape holding a text frame's text there.
 */
public final class SectionIterator2 {

    public StyleNode section;

    public SectionIterator2(StyleNode section) {
        this.section = section;
    }

    /**
     * The last paragraph of the section's body; a body is made when the section has none, and a
     * body that does not end in a paragraph gets an empty one (StyleNode.ensureTable).
     */
    public ParentNode getContainer() {
        this.section.ensureTable();
        return (ParentNode) this.section.getTable().lastChild;
    }
}
