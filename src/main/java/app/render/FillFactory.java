/*
 * Supplies the content element that export tasks write into, creating parents under spec lazily.
 * accept installs a fresh annotation writer under the default fill and caches it, so getFill
 * returns that writer until reset() clears it. Otherwise getFill returns a shared element placed
 * first in spec's children for text nodes with row mode 5121, or else the default fill appended to
 * spec. Every task carries owner, whose nextId also numbers annotations.
 */
package app.render;

import app.core.ContentElement;
import app.core.IdReference;
import app.core.LabelElement;
import app.core.LinkAnnotationWriter;
import app.core.ListItem;
import app.core.MarkedBlock;
import app.core.TaggedStructure;

public final class FillFactory
  implements RenderPass
{
  public LabelElement solid;
  public MarkedBlock defaultFill;
  public LinkAnnotationWriter cachedFill;
  public IdCounter owner;
  public ListItem spec;

  @Override
  public final void accept(IdReference reference) {
    ContentElement fill =
      getDefaultFill();

    LinkAnnotationWriter writer = new LinkAnnotationWriter();
    fill.add(writer);

    // The same new id is stored in the reference and recorded on the writer.
    int int2 = reference.index = this.owner.nextId();
    writer.annotations.add(int2);

    this.cachedFill = writer;
  }

  @Override
  public final ExportTask createTaskFor(TextSegment loc) {
    return 
      new ExportTask(
          this.owner,
          getFill(loc),
          ConnectorType
            .getLanguageTag(loc.getTextNode().style.languageId));
  }

  public final ContentElement getFill(TextSegment loc) {
    if (this.cachedFill != null) {
      return this.cachedFill;
    }

    boolean override =
      loc.getTextNode().getRowMode() == 5121;

    if (override) {
      if (this.solid == null) {
        this.solid = new LabelElement();
        ContentElement parent = this.spec;
        if (parent == null) {
          throw new NullPointerException();
        }
        this.solid.attachTo(parent);
        // Index 0 puts this element ahead of the default fill and any other existing children.
        parent.children.add(0, this.solid);
      }

      return this.solid;
    }

    return getDefaultFill();
  }

  public FillFactory(IdCounter outputter, ListItem spec) {
    this.owner = outputter;
    this.spec = spec;
  }

  @Override
  public final void reset() {
    // Later getFill calls fall back to the solid or default element.
    this.cachedFill = null;
  }

  @Override
  public final ExportTask createTask(ShapeLayoutHandler run) {
    TaggedStructure content = 
      ChartWriter.buildFieldInfo(run);
    ContentElement fill =
      getFill(run);
    fill.add(content);
    return new ExportTask(this.owner, content, "");
  }

  public final ContentElement getDefaultFill() {
    if (this.defaultFill == null) {
      this.defaultFill = new MarkedBlock();

      this.spec.add(this.defaultFill);
    }

    return this.defaultFill;
  }

  @Override
  public final ExportTask getTask() {
    return 
      new ExportTask(this.owner, getDefaultFill(), "");
  }
}
