/*
 * Gathers drawing elements for a write context, starting with every picture bullet in the document
 * resources as a pending item. addItem puts an item in pendingRefs or pendingItems, also lists it
 * in extraItems when it has property 4156, and gives a special shape's geometry an index not yet
 * in indexB. attachItem prunes properties, records the first item per shape id in indexA, and
 * registers the item by id in the owner's framesById.
 */
package app.render;

import app.core.IntHashMap2;
import doc.util.Strings;
import java.util.ArrayList;

public final class CellIndex {
  public ArrayList pendingItems = new ArrayList();
  public ArrayList pendingRefs = new ArrayList();
  public IntHashMap2 indexA = new IntHashMap2(0);
  public IntHashMap2 indexB = new IntHashMap2(0);
  public ArrayList extraItems = new ArrayList();
  public WriteContext owner;

  public CellIndex(WriteContext owner) {
    this.owner = owner;
    DictionaryMap listTable = owner.document.resources;

    for(int i = 0; i < listTable.getPictureBulletCount(); ++i) {
      DrawingElement bullet = listTable.getPictureBullet(i);
      this.addItem(bullet, false);
    }

  }

  public final void attachItem(DrawingElement item, int id) {
    item.removeProperty(128);
    if (item.getShapeId() == item.getPriority()) {
      item.removeProperty(138);
    }

    item.applyHeightProperty();
    int fillMode = item.getShapeId();
    int priority = item.getPriority();
    boolean sameBlock;
    // Example: shape id 1500 and priority 2100 fall in blocks 1 and 2, so sameBlock is false and
    // property 138 is dropped.
    if (fillMode / 1024 == priority / 1024) {
      sameBlock = true;
    } else {
      sameBlock = false;
    }

    if (!sameBlock) {
      item.removeProperty(138);
    }

    if (item.isInline() && item.properties.get(133) == null && (item.properties.get(138) != null || item.getShapeType() != 202)) {
      item.removeProperty(138);
    } else if (this.indexA.get(item.getShapeId()) == null) {
      this.indexA.put(item.getShapeId(), item, false);
    }

    Integer boxedId = id;
    item.properties.set(4124, boxedId);
    this.owner.framesById.put(id, item, false);
  }

  public final void addItem(DrawingElement item, boolean isRef) {
    ArrayList target;
    if (isRef) {
      target = this.pendingRefs;
    } else {
      target = this.pendingItems;
    }

    Strings.append(target, item);
    if (item.properties.get(4156) != null) {
      Strings.append(this.extraItems, item);
    }

    if (item.isSpecialShape()) {
      NamedPrefix data = ((PictureShape2)item).getGeometry2().getShape();
      // Example: if indexB already holds 3 and 4, a geometry index of 3 is raised to 5, and 5 is
      // then reserved.
      if (data != null) {
        // find the first unused id
        while (this.indexB.containsKey(data.index)) {
          ++data.index;
        }

        this.indexB.put(data.index, (Object)null, false);
      }
    }

  }
}
