/*
 * Holds plot styling: border, shadow, three axis text records, fill, effects, series names and a
 * scale. copy() clones the object and then gives the copy its own axis records, fill, styles and
 * names array, so editing the copy leaves the original as it was.
 */
package app.render;

public final class PlotOptions extends TextBase implements Cloneable {
   public ElementStyle2 border;
   public StyledNode4 shadow;
   public String[] names;
   public TextArrayRecord primaryAxis;
   public TextArrayRecord secondaryAxis;
   public TextArrayRecord tertiaryAxis;
   public StringArrayHolder fill;
   public LineStyle effects;
   public double scale;
   
   public PlotOptions(){
      // The float literal 1.0f widens to exactly 1.0.
      this.scale = 1.0f;
   }
   
   public final PlotOptions copy(){
      PlotOptions copy;
      try {
         copy = (PlotOptions)this.clone();
         copy.primaryAxis = cloneAxis(this.primaryAxis);
         copy.secondaryAxis = cloneAxis(this.secondaryAxis);
         copy.tertiaryAxis = cloneAxis(this.tertiaryAxis);
         if(this.fill != null){
            copy.fill = (StringArrayHolder)this.fill.deepCopy();
         }
         
         if(this.border != null){
            copy.border = this.border.copy();
         }
         
         if(this.shadow != null){
            copy.shadow = this.shadow.copy();
         }
         
         if(this.effects != null){
            copy.effects = this.effects.copy();
         }
         
         // The fresh array holds the same string references, which suffices because strings are
         // immutable.
         if(this.names != null){
            copy.names = new String[this.names.length];
            for (int i = 0; i < this.names.length; i++) {
               copy.names[i] = this.names[i];
            }
         }
         
         // Attributes are copied separately from the fields above.
         copy.attributes = this.copyAttributes();
         return copy;
      } catch(CloneNotSupportedException e){
         throw new IllegalStateException(e);
      }
   }
   
   /**
    * Null stays null, so an absent axis stays absent in the copy.
    */
   public static TextArrayRecord cloneAxis(TextArrayRecord axis){
      if(axis != null){
         return (TextArrayRecord)axis.deepCopy();
      }
      return null;
   }
   
}
