/*
 * Writes a structure tree root. The header step writes structTree itself. The attribute step
 * writes the dictionary: its type, the parent tree's next key and reference, a role map that sends
 * Footnote and Endnote to Note and Annotation to Sect, and the kids. structTree must be set before
 * either step.
 */
package app.core;

public final class StructTreeRootWriter extends ParentNode {
  public NumberTree structTree;

  public StructTreeRootWriter(Context2 context) {
    super(context);
  }

  @Override
  public final void writeHeader(ObjectWriter os) {
    this.structTree.writeTo(os);
  }

  @Override
  public final void writeAttributes(ObjectWriter os) {
    os.writeRaw("<<");
    os.writeNameValue("/Type", "/StructTreeRoot");

    os.writeIntEntry("/ParentTreeNextKey", this.structTree.count);
    os.writeNameValue("/ParentTree", this.structTree.getReference());

    os.writeRaw("/RoleMap");
    os.writeRaw(" ");
    os.writeRaw("<<");
    os.writeNameValue("/Footnote", "/Note");
    os.writeNameValue("/Endnote", "/Note");
    os.writeNameValue("/Annotation", "/Sect");
    os.writeRaw(">>");
    this.writeKids(os);

    os.writeRaw(">>");
  }
}
