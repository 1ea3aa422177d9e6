package app.render;

import doc.util.Strings;

public final class PropertyHolder2 extends AbstractValue {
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
    // The type id is always 0, so the hash depends only on props, as equals does.
    return getTypeId() ^ props.hashCode();
  }  

  @Override
public final int getTypeId() {
        return 0;
    }
}
