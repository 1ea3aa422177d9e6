/*
 * Stores DocProperty values by name in an OrderedCollection. Iterating the map walks the stored
 * properties, and subclasses supply createEmpty so that copy returns a new map of their own type.
 */
package app.render;

import app.core.OrderedCollection;
import doc.util.Strings;
import java.util.Iterator;
import java.util.Map;

public abstract class AttributeMap2 implements Iterable<DocProperty> {
   public OrderedCollection entries = new OrderedCollection(false);

   /**
    * Builds the result through createEmpty, then puts a copy of every property under the same key,
    * so later edits to the copy's properties stay out of this map.
    */
   public final AttributeMap2 copy() {
      AttributeMap2 result = this.createEmpty();
      Iterator it = this.entries.iterator();

      while(it.hasNext()) {
         Map.Entry entry = (Map.Entry)it.next();
         DocProperty value = ((DocProperty)entry.getValue()).copy();
         result.entries.put(entry.getKey(), value);
      }

      return result;
   }

   public abstract AttributeMap2 createEmpty();

   public final DocProperty getOrPutAttribute(String name, Object value) {
      Strings.checkText(name, "name");
      Strings.checkNotNull(value, "value");
      DocProperty existing = (DocProperty)this.entries.get(name);
      // An existing property wins and the passed value is ignored; only a missing name creates a
      // new one.
      return existing != null?existing:this.putAttribute(name, value);
   }

   public final DocProperty putAttribute(String name, Object value) {
      Strings.checkText(name, "name");
      Strings.checkNotNull(value, "value");
      DocProperty property = new DocProperty(name, value);
      // Replaces whatever property was stored under the same name.
      this.entries.put(name, property);
      return property;
   }

   @Override
   public Iterator iterator() {
      return this.entries.values().iterator();
   }
}
