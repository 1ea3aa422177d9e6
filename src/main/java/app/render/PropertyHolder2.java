package app.render;

import doc.util.Strings;

public final class PropertyHolder2 extends CachedHashable {
    public TypedValue3 props = new TypedValue3();
    
  @Override
  public final boolean equals(Object other)
  {
    if (!super.equals(other)) return false;
    PropertyHolder2 style = (PropertyHolder2)other;
    return Strings.areEqual(style.props,props);
  }
  
  @Override
  public final int hashCode()
  {
    // The category is always 0, so the hash depends only on props, as equals does.
    return getCategory() ^ props.hashCode();
  }  

  @Override
  public final void computeHash() {
    mixObject(props);
  }

  @Override
public final int getCategory() {
        return 0;
    }
}
