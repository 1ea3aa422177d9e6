package app.core;

/**
 * A kid of a structure element of a tagged PDF that is an annotation: an object reference
 * dictionary naming the annotation and the page it is on.
 */
public final class StructureNode extends VisitorBase {
    public LinkAnnotation target;
    public String pageName;

    public StructureNode(LinkAnnotation target, String pageName) {
        this.target = target;
        this.pageName = pageName;
    }

    @Override
    public final void visitStart(ObjectWriter objectWriter) {
    }

    /**
     * All output happens in the end visit, inside the parent's /K array.
     */
    @Override
    public final void visitEnd(ObjectWriter objectWriter) {
        objectWriter.writeRaw("<<");
        objectWriter.writeNameValue("/Type", "/OBJR");
        objectWriter.writeNameValue("/Pg", this.pageName);
        objectWriter.writeNameValue("/Obj", this.target.getReference());
        objectWriter.writeRaw(">>");
    }
}
