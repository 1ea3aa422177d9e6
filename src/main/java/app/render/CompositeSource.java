/*
 * Combines several section providers into one: getSection gathers each item's section, in list
 * order, into a new ListenerList3, and addIfAbsent keeps at most one provider per concrete class.
 */
package app.render;

import doc.util.Strings;
import java.util.ArrayList;
import java.util.Iterator;

public final class CompositeSource implements SectionProvider {
    public ArrayList items;
    
    public CompositeSource() {
        items = new ArrayList();
    }
    
    @Override
    public final Renderable2 getSection() {
      Iterator iter;
      ListenerList3 list = new ListenerList3();
      
      for (iter = items.iterator(); iter.hasNext(); Strings.addItem(list.parts, ((SectionProvider)iter.next()).getSection()));
      
      return list;
    }
       
    /**
     * Compares exact runtime classes, not subclasses; a new provider goes to the front, so its
     * section comes first.
     */
    public final void addIfAbsent(SectionProvider instance) {
        Class type = instance.getClass();
        Iterator iter;
        for (iter = items.iterator(); iter.hasNext(); )
            if (((SectionProvider)iter.next()).getClass() == type)
                return;

        items.add(0, instance);
    }
}
