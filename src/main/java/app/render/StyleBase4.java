/*
 * Abstract holder for a style's formats by level, an owner and some counters. styleAt maps level
 * numbers to the base format or to the primary and secondary bags that subclasses supply.
 */
package app.render;

public abstract class StyleBase4 
{
   public Typeface2 owner;
   public PropertyBag defaultFormat;
   public boolean isVisible;
   
   public abstract PropertyBag getSecondary ();
   
   public abstract PropertyBag getPrimary ();
   
   public int lineCount;
   
   public int rowCount;
   
   public int cellCount;
   
   public int columnCount;
   
   public boolean isLocked;
   
   public StyleBase4 parent;
   
   public final PropertyBag computedStyle ()
   {
      // Returns the base format given to the constructor, not a merge with the primary or
      // secondary bags.
      return styleAt(0);
   }
   
   /**
    * Level 0 is the base format, 1 primary and 2 secondary. Any other level returns
    * PropertyBag.EMPTY rather than null.
    */
   public final PropertyBag styleAt (int level)
   {
      switch (level)
      {
      case 2:
         return getSecondary();
      case 0:
         return defaultFormat;
      case 1:
         return getPrimary();
      default:
         return PropertyBag.EMPTY;
      }
   }
   
   public abstract CounterParser getNumbering ();
   
   public abstract int getLevel ();
   
   public StyleBase4 (Typeface2 owner, PropertyBag baseFormat)
   {
      // Called before either field is stored.
      PropertyBag.ensureInitialized();
      this.owner = owner;
      defaultFormat = baseFormat;
   }
}
