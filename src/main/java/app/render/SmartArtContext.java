/*
 * Holds a painter record and a diagram data sheet with the lookup, selector, holders and picture
 * shape built from them, so every part handed this context shares one state.
 */
package app.render;

import app.core.DateParseHelper;
import doc.util.Strings;

public final class SmartArtContext {
  public SourceRecord2 painter;
  public DiagramDataSheet shape;
  public ResourceHolder2 layoutState;
  public ModelLookup lookup;
  public NodeSelector resolver;
  public ElementHolder mediator;
  public PictureShape2 cache;

  /**
   * lookup must exist before resolver, which reads it. layoutState and mediator receive this context
   * while it is still under construction.
   */
  public SmartArtContext(SourceRecord2 painter, DiagramDataSheet shape) {
    this.painter = painter;
    this.shape = shape;
    this.layoutState = new ResourceHolder2(this);
    this.lookup = new ModelLookup(this.shape.diagramData);
    this.resolver = new NodeSelector(this.lookup);
    this.mediator = new ElementHolder(this);
    this.cache = new PictureShape2(this.shape.getRootNode().getDocument(), (byte)0);
  }

  public long getPackedSize() {
    // The cast keeps the low 32 bits of sequence, read as float bits for the width;
    // Strings.unpackHigh gives the height from the high half.
    int width = DateParseHelper.toEmu(Float.intBitsToFloat((int)this.painter.sequence));
    int height = DateParseHelper.toEmu(Strings.unpackHigh(this.painter.sequence));

    // Both sizes pass through DateParseHelper.toEmu before being packed into one long.
    return Strings.packSize(width, height);
  }
}
