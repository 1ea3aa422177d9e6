/*
 * Stores style properties by integer id in a Scope whose outer link starts at the base defaults;
 * reads go through lookup, while writes go into the local dictionary. Typed getters cast whatever
 * lookup returns. copy duplicates the scope, extras and attribute dictionary, and PropsSnapshot
 * captures the extension props of the template layer matching a style's fill depth.
 */
package app.render;

import app.core.StringDictionary;

/**
 * A style node whose properties are looked up in a property bag with inherited defaults.
 */
public final class StyledNode4 extends StyleBase5 implements Toggleable, Cloneable {
   
   /**
    * Shared outer link for every new instance's scope, in place until shareProps replaces it.
    */
   public static Chainable DEFAULT_PROPS = new PropertyCarrier(BaseStyle.defaults);
   public PathList2 extras;
   public Scope props;

   public StyledNode4() {
     props = new Scope();
     props.outer = DEFAULT_PROPS;
   }

   public final void setProp(int i, Object value) {
      props.dictionary.addEntry(i, value, false);
    }

    /**
     * Reads only the local dictionary, unlike getProperty, which goes through the scope's lookup.
     */
    public final Object getRaw(int i) {
        return props.dictionary.get(i);
    }

    /**
     * Replaces the outer link, DEFAULT_PROPS at first, with a carrier of the other node's scope.
     */
    public final void shareProps(StyledNode4 o) {
        props.outer = new PropertyCarrier(o.props);
    }

   public final StyledNode4 copy() {
      Object cloned;
      try {
       cloned = clone();
      } catch (CloneNotSupportedException e) {
       throw new IllegalStateException(e);
      }

      // clone copies only references, so props and extras are replaced by copies, and the
      // attribute dictionary is copied and stored as local property 34 of the result.
      StyledNode4 result = (StyledNode4) cloned;
      result.props = props.copy();
      if (extras != null) {
          result.extras = extras.copy();
      }
      if (getAttributes() != null) {
          result.setProp(34, copyOf(getAttributes()));
      }
    
    return result;
  }

  public final Object getProperty(int propId) {
       return props.lookup(propId);
    }
    
    /**
     * Property 18 must resolve to an Integer, because a null value fails on unboxing; getWidth has
     * the same rule for property 16.
     */
    public final int getDepth() {
        return (Integer) getProperty(18);
    }
    
    public final void setDepth(int i) {
        setProp(18, Integer.valueOf(i));
    }
    
    public final TextProperty getOutline() {
        return (TextProperty) getProperty(24);
    }
    
    public final ChartData getFill() {
        return (ChartData) getProperty(19);
    }
    
    public final TextProperty getShadow() {
        return (TextProperty) getProperty(22);
    }
    
    public final Percentage getFont() {
        return (Percentage) getProperty(17);
    }
    
    public final void setAlign(int i) {
        setProp(4, i);
    }
    
    public final int getWidth() {
        return (Integer) getProperty(16);
    }

    /**
     * The text rotation (property 8), in 60000ths of a degree; an unset rotation reads as none.
     */
    public final Duration getRotation() {
        // A missing value, or one of another type, also yields a new Duration instead of failing
        // the cast.
        Object rotation = getProperty(8);
        return rotation instanceof Duration ? (Duration) rotation : new Duration();
    }
    
    public final void setWidth(int i) {
        setProp(16, i);
    }
    
    public final void setWrap(boolean b) {
        setProp(7, b);
    }
    
    @Override
    public final boolean isEnabled() {
        return true;
    }
    
    public final void setEnabled(boolean b) {
        setProp(1, b);
    }
    
    @Override
    public final StringDictionary getAttributes() {
        return (StringDictionary)getProperty(34);
    }
    
    /**
     * Holds the props of the template layer picked by a style's fill depth; copyChain clones the
     * snapshot and copies its scope.
     */
    public static final class PropsSnapshot implements Chainable, Cloneable {
    
    public Scope props;


    public PropsSnapshot(StyledNode2 dtd, LayerStack template) {
      // The depth indexes template.layers, so with a stack from LayerStack's constructor it must
      // be in the range 0 to 8, or the array access throws.
      int depth = dtd.getFillStyle().getDepth();
      props = template.layers[depth].getOrCreateExtension().props;
    }

     @Override
     public final Chainable copyChain() {
       Object cloned;
       try {
         cloned = clone();
       } catch (CloneNotSupportedException e) {
         throw new IllegalStateException(e);
       }

       PropsSnapshot result = (PropsSnapshot)cloned;
       if (props != null) {
           result.props = props.copy();
       }

       return result;
     }

     @Override
     public final Scope getScope() {
       return props;
     }
    
  }
}
