/*
 * Holds render properties and a dirty flag; copy clones the object, then gives the copy
 * properties.copy() in place of the reference the clone shares.
 */
package app.render;

public class CopyableOptions implements Cloneable
  {public RenderOptions3 properties;
   public boolean dirty;

   public final CopyableOptions copy()
    {CopyableOptions l;
     try {l=(CopyableOptions)clone();}
     catch(CloneNotSupportedException ex)
       {throw new IllegalStateException(ex);}

     l.properties=properties.copy();

     return l;
    }

   public CopyableOptions()
    {properties=new RenderOptions3();}

  }
