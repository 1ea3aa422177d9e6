/*
 * Turns a drawing node and its children into one drawable group. The element's shape state is
 * pushed onto the context table for the whole transform and popped at the end. For kind 10, a
 * background shape with fill and clip styles may be added first. Each filtered child is then
 * transformed and added, and its result is recorded in the source's options. Effects are applied
 * to the group, and for kind 12 an inverse scale is added to the group's parent transform.
 */
package app.render;

import app.core.AffineTransform;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.CopyableOperation;
import app.core.DateParseHelper;
import app.core.Drawable;
import app.core.Rect2;
import doc.util.Strings;

public final class FlowRenderer implements Transformer2 {
  public DrawingElement node;
  public CompoundNode element;

  public FlowRenderer(DrawingElement node) {
    this.node = node;
    this.element = (CompoundNode) node.parentElement;
  }

  @Override
  public final CopyableOperation transform(SourceRecord2 context) {
    // The pop in the finally block keeps this push matched even if a child transform throws.
    context.table.pushState(this.element.getShape());
    try {
      if (this.element.getKind() == 12) {
        // A graphic frame's size is set before the children are transformed, so they all see it.
        context.sequence = this.node.getBounds().getSize();
      }
      // The group gets its own AffineTransform parent, which the kind-12 step later uses or
      // extends.
      CloneableDictionary group = new CloneableDictionary();
      group.parent = new AffineTransform();
      if (this.element.getKind() == 10) {
        ChartData g = this.element.getStyle();
        ChartStyle spPr = ((CloneableCanvas) this.element).clip;
        // A background shape is added only when the fill type is not 6 or a clip style exists.
        // Each of its two style slots is built only for its own condition and is left null
        // otherwise.
        if (g.getType() != 6
            || spPr != null) {
          Rect2 transform;
          // A shape (node type 18) uses the frame bounds as they are. A group converts its inner
          // bounds with toUnits.
          if (this.node.getNodeType() == 18) {
            transform = this.element.getShape().getBounds();
          } else {
            // Inner bounds are converted with toUnits; the shape branch above uses the frame
            // bounds unconverted.
            Rect2 inner = this.node.getInnerBounds();
            transform =
                Rect2.of(
                    DateParseHelper.toUnits(inner.x),
                    DateParseHelper.toUnits(inner.y),
                    DateParseHelper.toUnits(inner.width),
                    DateParseHelper.toUnits(inner.height));
          }
          ShapeState renderContext =
              new ShapeState(this.element, context.source, new StyleContainer());
          renderContext.matrix = transform;
          // Offset and scales come from the table's current state, which is read after the push
          // above.
          renderContext.width = context.table.currentState().offset;
          renderContext.scaleX = context.table.currentState().scaleX;
          renderContext.scaleY = context.table.currentState().scaleY;
          ContainerNode2 shape = ContainerNode2.fromReader(transform);
          shape.attributes = g.getType() != 6 ? g.createDefaultStyle(renderContext) : null;
          shape.properties = spPr != null ? spPr.buildSeries(renderContext) : null;
          // The background shape is added before any child, so it sits first in the group.
          group.add(shape);
        }
      }
      NodeIterator<DrawingElement> iterator = new NodeIterator<DrawingElement>(this.node.newFilteredIterator());
      while (iterator.hasNext()) {
        DrawingElement next = iterator.next();
        // Each child is transformed with the same context, and its result is stored under that
        // child in the options' entries map.
        CopyableOperation t = ChartWriter.createNodeRenderer(next).transform(context);
        group.add(t);
        ((DocumentContext4) context.source).getOptions().entries.put(next, t);
      }
      Drawable w =
          EffectApplier.applyEffects(
              this.element.getTransform(), group, context.source, null, this.element.getCompositeMode());
      // The cast expects applyEffects to return a CloneableDictionary here; w itself is what gets
      // returned.
      CloneableDictionary group2 = (CloneableDictionary) w;
      if (this.element.getKind() == 12) {
        // d packs two floats. The low 32 bits are read as one float and Strings.unpackSecond gives
        // the other. Their reciprocals are passed on, so scales of 2 and 4 give 0.5 and 0.25.
        long d = ShapeLayout.computeScale(this.node);
        TransformPair result =
            context.table.computeSegment(
                1f / Float.intBitsToFloat((int) d), 1f / Strings.unpackSecond(d));
        // With no parent transform, the segment's transform is used as is; otherwise it is
        // concatenated onto the existing one.
        if (group2.parent == null) {
          group2.parent = result.second;
        } else {
          group2.parent.concatenate(result.second);
        }
      }
      return w;
    } finally {
      context.table.popState();
    }
  }
}
