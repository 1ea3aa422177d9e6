package app.render;

import app.core.DrColor;
import doc.util.Strings;

public abstract class AbstractStyleFilter extends BorderStyle
{
  @Override
  public DrColor apply(DrColor c)
  {
    return c;
  }
  
  @Override
  public abstract int getType();

  public abstract BorderStyle unwrap();

  /**
   * Two filters are equal when they have the same runtime class and the same type code. hashCode
   * returns that code, which keeps the two consistent.
   */
  @Override
  public boolean equals(Object obj)
  {
    if (obj == this)
      return true;
    
    if (!Strings.isSameClass(this, obj))
      return false;
          
    AbstractStyleFilter f = (AbstractStyleFilter)obj;
    return f.getType() == getType();
  }

  @Override
  public int hashCode()
  {
    return getType();
  }
}
