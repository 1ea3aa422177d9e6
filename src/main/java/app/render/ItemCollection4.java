/*
 * Keeps NamedValue6 items in an ArrayList, iterated in list order; deepCopy returns a clone
 * holding each item's copy() in the same order.
 */
package app.render;

import doc.util.Strings;
import java.util.ArrayList;
import java.util.Iterator;

public final class ItemCollection4 implements Cloneable,Iterable<NamedValue6>
  {
   public ArrayList<NamedValue6> items=new ArrayList<NamedValue6>();

   public final ItemCollection4 deepCopy()
    {ItemCollection4 k;
     try {k=(ItemCollection4)clone();}
     catch(CloneNotSupportedException ex)
       {throw new IllegalStateException(ex);}

     // After clone() both objects share one list, so the clone gets a fresh list before it is
     // filled.
     k.items=new ArrayList<NamedValue6>();

     for(NamedValue6 item:this)
       {NamedValue6 copy=item.copy();
        Strings.addItem(k.items,copy);
       }

     return k;
    }

  @Override

   public final Iterator<NamedValue6> iterator()
    {return items.iterator();}

  }
