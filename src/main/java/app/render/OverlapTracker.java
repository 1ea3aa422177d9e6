/*
 * Depth rises and falls as groups, layers and stroke-width scopes are entered and left. It starts
 * at -1, so the outermost group sits at depth 0. Entries are NamedSeries of rectangles, kept in
 * levels under the depth where they were recorded. A group that begins outside any recorded group
 * replaces every rectangle it overlaps, at its depth or shallower, with what remains outside it.
 */
package app.render;

import app.core.AbstractRenderer;
import app.core.AffineTransform;
import app.core.BoundsCalculator;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.CopyableOperation;
import app.core.DateParseHelper;
import app.core.EncodingTable;
import app.core.IdReference;
import app.core.ImageElement;
import app.core.PageLayoutSource;
import app.core.Rect2;
import doc.util.Strings;
import java.util.ArrayList;

// Records the bounds of identified shapes per nesting depth and cuts away the parts
// covered by groups that are drawn later.
public final class OverlapTracker extends AbstractRenderer {
  // bounds of the node, moved by the page transforms of its owners up to the given stop node
  public static Rect2 computeBounds(CopyableOperation node, CopyableOperation stop) {
    Rect2 bounds = new BoundsCalculator().computeBounds(node);
    // x and y are packed into one long, x in the low 32 bits; e.g. (10, 20) with an owner
    // translation of (5, -3) becomes (15, 17).
    long packed = DateParseHelper.packFloats(bounds.x, bounds.y);
    for (CopyableOperation owner = node.owner; (owner != null) && (owner != stop); owner = owner.owner) {
      if (((owner instanceof PageLayoutSource)) && (((PageLayoutSource)owner).getPageTree() != null)) {
        AffineTransform transform = ((PageLayoutSource)owner).getPageTree();
        packed = DateParseHelper.packFloats(Float.intBitsToFloat((int)packed) + transform.translateX, DateParseHelper.highFloat(packed) + transform.translateY);
      }
    }
    // Only translations are applied; width and height are kept.
    return new Rect2(Float.intBitsToFloat((int)packed), DateParseHelper.highFloat(packed), bounds.width, bounds.height);
  }

  public CloneableDictionary root;

  public EncodingTable levels;

  public int depth;

  public int pendingDepth;

  public OverlapTracker(CloneableDictionary root) {
    this.root = root;
    this.levels = new EncodingTable();
    this.depth = -1;
    this.pendingDepth = -1;
  }
  
  @Override
  public final void visitClip(ContainerNode2 node) {
    this.depth -= 1;
  }
  
  @Override
  public final void visitLayer(ImageElement image) {
    // A layer is recorded one level deeper only when it has a link, and the depth is restored
    // right after.
    this.depth += 1;
    if (image.link != null) {
      Rect2 bounds = computeBounds(image, this.root);
      recordBounds(image, bounds);
    }
    
    this.depth -= 1;
  }
  
  @Override
  public final void visitStrokeWidth(ContainerNode2 node) {
    this.depth += 1;
  }
  
  public final void recordBounds(CopyableOperation node, Rect2 bounds) {
    ArrayList list = null;
    // The list for this depth is created even when the node has no reference and nothing is added.
    if (this.levels.containsKey(this.depth)) {
      list = (ArrayList)this.levels.get(this.depth);
    } else {
      list = new ArrayList();
      this.levels.put(this.depth, list);
    }
    IdReference reference = null;
    if ((node instanceof ImageElement)) {
      reference = ((ImageElement)node).link;
    } else if ((node instanceof CloneableDictionary)) {
      reference = ((CloneableDictionary)node).entry;
    }
    if (reference == null) {
      return;
    }
    Strings.addItem(list, new NamedSeries(reference.reference, bounds));
  }
  
  @Override
  public final void visitBeginGroup(CloneableDictionary group) {
    this.depth += 1;
    Rect2 groupBounds = computeBounds(group, this.root);
    // No cutting happens while inside a recorded group, that is, while pendingDepth is set.
    if (this.pendingDepth < 0) {
      for (int i = 0; i < this.levels.count; i++) {
        int level = this.levels.keyAt(i);
        if (level <= this.depth) {
          for (NamedSeries series : (ArrayList<NamedSeries>)this.levels.get(level)) {
            ArrayList removed = new ArrayList();
            ArrayList pieces = new ArrayList();
            for (Rect2 rect : (ArrayList<Rect2>)series.values) {
              Rect2[] remaining = null;
              
              // A strict overlap test: rectangles that only touch, or that are empty, stay as they
              // are.
              if ((!ChartWriter.isEmpty(rect)) && (!ChartWriter.isEmpty(groupBounds)) && (
                (groupBounds.x < rect.x + rect.width) && (rect.x < groupBounds.x + groupBounds.width) && 
                (groupBounds.y < rect.y + rect.height) && (rect.y < groupBounds.y + groupBounds.height)))
              {
                if (groupBounds.covers(rect)) {
                  remaining = new Rect2[0];
                }
                else if (rect.covers(groupBounds)) {
                  remaining = ChartWriter.computeIntersections(rect, groupBounds);
                }
                else {
                  Rect2 difference = Rect2.intersect(rect, groupBounds);
                  remaining = ChartWriter.computeIntersections(rect, difference);
                }
              }
              
              // Changes are applied after the loop, since editing series.values while iterating it
              // would throw ConcurrentModificationException.
              if (remaining != null) {
                removed.add(rect);
                removed.size();
                if (remaining.length > 0)
                  Strings.addAll(pieces, remaining);
              }
            }
            for (Rect2 rect : (ArrayList<Rect2>)removed) {
              series.values.remove(rect);
            }
            series.values.addAll(pieces);
          }
        }
      }
    }
    
    if (group.entry == null) {
      return;
    }
    recordBounds(group, groupBounds);
    // Only the first recorded group sets pendingDepth; visitEndGroup clears it when leaving that
    // depth.
    if (this.pendingDepth < 0) {
      this.pendingDepth = this.depth;
    }
  }
  
  @Override
  public final void visitEndGroup(CloneableDictionary group) {
    if (this.depth == this.pendingDepth) {
      this.pendingDepth = -1;
    }
    this.depth -= 1;
  }
}
