package app.render;

import app.core.OrderedCollection;
import app.core.StringUtil;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Name based values. In addition to the lookup by name, this class also guaranties that when it is iterated, the
 * insertion order of all its elements is preserved.
 */
public final class OrderedRegistry implements Iterable {
   public OrderedCollection byName = new OrderedCollection(true);
   public ArrayList ordered = new ArrayList();

   /**
    * Removes the specified value from the bag.
    *
    * @param path the name of the value to remove
    */
   public final void remove(String path) {
      // A null name is rejected before any lookup.
      StringUtil.checkNotNull(path);
      AttributeWriter attribute = (AttributeWriter)this.byName.get(path);
      if (attribute != null) {
         OrderedCollection collection = byName;
         // Both indexes are updated, so byName and ordered keep holding the same writers.
         int index = collection.indexOfKey(path);
         if (index >= 0) {
            collection.removeAt(index);
         }
         ordered.remove(attribute);
      }
   }

   public final void add(AttributeWriter writer) {
      // A writer whose name is already present is ignored, so the first writer added under a name
      // stays.
      if (!this.byName.containsKey(writer.name)) {
         this.byName.insert(writer.name, writer);
         Strings.addElement(this.ordered, writer);
      }

   }

   /**
    * Get an attribute in the bag with the specified name.
    *
    * @param path the name of the attribute
    * @return the attribute in the bag with the name
    */
   public final AttributeWriter get(String path) {
      StringUtil.checkNotNull(path);
      return (AttributeWriter)byName.get(path);
   }

   /**
    * Write the bag as attribute with the help of the attribute writer specified
    *
    * @param writer the performing attribute writer
    */
   public final void dispatch(XhtmlWriter writer) {
      // Writes attributes in insertion order, not name order.
      Iterator it = this.ordered.iterator();

      while(it.hasNext()) {
         AttributeWriter attribute = (AttributeWriter)it.next();
         attribute.writeAttribute(writer);
      }

   }

   @Override
   public final Iterator iterator() {
      return ordered.iterator();
   }
}
