/*
 * Gives access to the pages and shapes of a laid-out document through a shared frame context. Each
 * page comes from the column layout and is wrapped in a new FlowRenderer2. Shape bounds come from
 * a lazily built map from each shape to the first matching layout box. The map is gathered from
 * the main, table and frame stories and from the left and right children of each page node, and is
 * reused after the first lookup. Footnote spans and field styles are looked up afresh on each
 * call.
 */
package app.render;

import app.core.CopyableOperation;
import java.util.HashMap;

public final class ShapeLayout5 extends LayoutItem {
 public Document2 document;
 public FrameContext context;
 public HashMap shapeMap;
 public HashMap layoutMap;

 public ShapeLayout5(Document2 doc, FrameContext sharedContext) {
  super(sharedContext.getColumnLayout().firstChild);
  this.document = doc;
  this.context = sharedContext;
 }

 public final int count() {
  return this.context.getColumnLayout().pageSequence.size();
 }

 public final FlowRenderer2 getPage(int index) {
  LayoutNode node = this.context.getColumnLayout().firstChild;
  // Index 0 is always the first child, without consulting pageSequence; any other index is read
  // from the list after checkIndex.
  if (index != 0) {
   IndexedList list = this.context.getColumnLayout().pageSequence;
   list.checkIndex();
   node = (LayoutNode) list.items.get(index);
  }
  Document2 doc = this.document;
  return new FlowRenderer2(doc, node);
 }

 @Override
 public final float getX() {
  throw new IllegalStateException();
 }

 @Override
 public final float getY() {
  throw new IllegalStateException();
 }

 public static void collectShapes(LinkedListCursor start, HashMap map) {
  start.reset();
  while (start.moveNext()) {
   Span3 next = (Span3) start.skipRemoved();
   // Only spans with box info that are not no-wrap and have kind 25604 are kept; the first span
   // seen for a shape wins, so the order of the collectShapes calls decides which box a shape maps
   // to.
   if (next.hasBoxInfo() && !next.isNoWrap() && next.getSpanKind() == 25604) {
    Node2 shape = ((LayoutBox4) next).getBaseStyle();
    if (!map.containsKey(shape)) {
     map.put(shape, next);
    }
   }
  }
 }

 public LayoutBox4 lookupShape(DrawingElement shape) {
  // The map is filled only on the first call; shapes laid out after that are not found by later
  // lookups.
  if (this.shapeMap == null) {
   this.shapeMap = new HashMap();
   LinkedListCursor shapes = this.context.getColumnLayout().getTemplateBuilder();
   if (shapes == null) {
    throw null;
   } else {
    collectShapes(new LinkedListCursor(shapes), this.shapeMap);
    LinkedListCursor shapes2 = this.context.getTableLayout().getTemplateBuilder();
    if (shapes2 == null) {
     throw null;
    } else {
     collectShapes(new LinkedListCursor(shapes2), this.shapeMap);
     LinkedListCursor shapes3 = this.context.getFrameLayout().getTemplateBuilder();
     if (shapes3 == null) {
      throw null;
     } else {
      collectShapes(new LinkedListCursor(shapes3), this.shapeMap);
      for (PageNode node = (PageNode) this.context.getColumnLayout().firstChild; node != null; node = (PageNode) node.nextSibling) {
       LayoutNode cell = node.leftChild;
       if (cell != null) {
        collectShapes(cell.getLocalResult().getTemplateBuilder(), this.shapeMap);
       }
       cell = node.rightChild;
       if (cell != null) {
        collectShapes(cell.getLocalResult().getTemplateBuilder(), this.shapeMap);
       }
      }
      LayoutBox4 sbs = (LayoutBox4) this.shapeMap.get(shape);
      return sbs;
     }
    }
   }
  } else {
   LayoutBox4 sbs = (LayoutBox4) this.shapeMap.get(shape);
   return sbs;
  }
 }

 /**
  * The span that stands for the note in the text around it, looked up in the spans of the main
  * story, then of tables and frames; null when the note is not laid out.
  */
 public final FootnoteSpan findNoteSpan(Footnote footnote) {
  // The stories are searched in this order, and a null story or span list is skipped, whereas
  // lookupShape throws in that case.
  AbstractLayoutNode[] stories = {this.context.getColumnLayout(), this.context.getTableLayout(), this.context.getFrameLayout()};
  for (AbstractLayoutNode story : stories) {
   LinkedListCursor spans = story != null ? story.getTemplateBuilder() : null;
   if (spans == null) {
    continue;
   }
   LinkedListCursor cursor = new LinkedListCursor(spans);
   cursor.reset();
   while (cursor.moveNext()) {
    Object next = cursor.skipRemoved();
    // The footnote is matched by identity, not equality.
    if (next instanceof FootnoteSpan && ((FootnoteSpan) next).footnoteInfo == footnote) {
     return (FootnoteSpan) next;
    }
   }
  }
  return null;
 }

 public final PathNode getTextStyle(FormFieldNode fieldStart) {
  return (PathNode) this.context.getCacheMap().get(fieldStart);
 }

 public final CopyableOperation getShapeBounds(DrawingElement shape) {
  if (shape == null) {
   throw new NullPointerException("shape");
  } else if (shape.getDocument() != this.document) {
   throw new IllegalArgumentException("Shape is not from the document used to build this layout.\r\nParameter name: shape");
  } else {
   LayoutBox4 sbs = lookupShape(shape);
   // Null when no box was collected for the shape.
   return sbs != null ? sbs.getAps() : null;
  }
 }
}
