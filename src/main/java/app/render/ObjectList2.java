/*
 * Wraps a raw ArrayList of Attribute2 entries; the copy constructor copies the list, so later adds
 * or removes don't reach the source.
 */
package app.render;

import java.util.ArrayList;
import java.util.Iterator;

public class ObjectList2 implements Iterable<Attribute2>
  {
   public ArrayList items;

   public final void trimTrailingItems()
    {while(items.size()>0&&itemAt(items.size()-1).type==18)
       {items.remove(items.size()-1);}
    }

  @Override

   public Iterator iterator(){return items.iterator();}

   public final Attribute2 itemAt(int i){return (Attribute2)items.get(i);}

   public final int getCount(){return items.size();}

   public final void removeFirst(){items.remove(0);}

   public ObjectList2(){items=new ArrayList();}

   public ObjectList2(ObjectList2 l){items=new ArrayList(l.items);}

  }
