package app.core;

public final class StructTreeRootWriter extends ParentNode {
  public NumberTree structTree;

  public StructTreeRootWriter(Context2 context) {
    super(context);
  }

  @Override
  public final void writeHeader(ObjectWriter os) {
    // structTree must be set before writing, or this throws NullPointerException.
    this.structTree.writeTo(os);
  }

  @Override
  public final void writeAttributes(ObjectWriter os) {
    os.write("<<");
    os.writeEntry("/Type", "/StructTreeRoot");

    // The next key comes from the tree's count, so the tree must be filled before the attributes
    // are written.
    os.writeNumberEntry("/ParentTreeNextKey", this.structTree.count);
    os.writeEntry("/ParentTree", this.structTree.getReference());

    // Maps Footnote and Endnote to Note, and Annotation to Sect.
    os.write("/RoleMap");
    os.write(" ");
    os.write("<<");
    os.writeEntry("/Footnote", "/Note");
    os.writeEntry("/Endnote", "/Note");
    os.writeEntry("/Annotation", "/Sect");
    os.write(">>");
    this.writeKids(os);

    os.write(">>");
  }
}
