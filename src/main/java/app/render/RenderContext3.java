/*
 * Bundles a source record and a diagram data sheet with helpers built from them. Constructor order
 * matters: tree is built from options.diagramData before the NodeSelector that takes it, and
 * ResourceHolder2 and ElementHolder receive this context while it is still being filled.
 */
package app.render;

import app.core.DateParseHelper;
import doc.util.Strings;

public final class RenderContext3 {
  public SourceRecord2 dataSource;
  public DiagramDataSheet options;
  public ResourceHolder2 layoutState;
  public ModelLookup tree;
  public NodeSelector builder;
  public ElementHolder mediator;
  public PictureShape2 cache;

  public RenderContext3(SourceRecord2 dataSource, DiagramDataSheet options) {
    this.dataSource = dataSource;
    this.options = options;
    this.layoutState = new ResourceHolder2(this);
    this.tree = new ModelLookup(this.options.diagramData);
    this.builder = new NodeSelector(this.tree);
    this.mediator = new ElementHolder(this);
    this.cache = new PictureShape2(this.options.getRootNode().getFlags(), (byte)0);
  }

  /**
   * Width comes from the low 32 bits of sequence read as float bits and height from
   * Strings.unpackHigh; both go through DateParseHelper.toEmu before Strings.packSize.
   */
  public long computeSize() {
    int width = DateParseHelper.toEmu(Float.intBitsToFloat((int)this.dataSource.sequence));
    int height = DateParseHelper.toEmu(Strings.unpackHigh(this.dataSource.sequence));

    return Strings.packSize(width, height);
  }
}
