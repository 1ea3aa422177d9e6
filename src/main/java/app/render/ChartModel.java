/*
 * Holds a chart's title, walls, floor, data labels, trendline, series container and extension
 * settings, and copies them as a unit. copy() clones the model, then replaces each non-null part
 * with that part's own copy. attach() fills in title lines when the title has none.
 */
package app.render;

public final class ChartModel extends TextBase implements Titled, Cloneable {
   public ElementStyle3 title;
   public Copyable sideWall;
   public Copyable backWall;
   public Copyable floor;
   public ChartElement dataLabels;
   public boolean hasErrorBars;
   public boolean hasMarkers;
   public CopyableState3 trendline;
   public int style;
   public ElementStyle timeline;
   public PlotAreaBuilder series;
   public boolean autoTitle;
   public StyleSettings extensions;
   
   public ChartModel(){
      // New models start with style number 2.
      this.style = 2;
   }
   
   /**
    * clone() carries the flags and style number across; each non-null part is then swapped for its
    * copy() so the two models don't share it, and null parts stay null.
    */
   public final ChartModel copy(){
      ChartModel copy = null;
      try {
         copy = (ChartModel)this.clone();
         if(this.title != null){
            copy.title = this.title.copy();
         }
         
         if(this.sideWall != null){
            copy.sideWall = this.sideWall.copy();
         }
         
         if(this.backWall != null){
            copy.backWall = this.backWall.copy();
         }
         
         if(this.floor != null){
            copy.floor = this.floor.copy();
         }
         
         if(this.dataLabels != null){
            copy.dataLabels = this.dataLabels.copy();
         }
         
         if(this.trendline != null){
            copy.trendline = this.trendline.copy();
         }
         
         if(this.series != null){
            PlotAreaBuilder copyContainer = this.series.copy();
            // The copied container's chart field is pointed at the new model, so it doesn't refer
            // back to the original.
            copyContainer.chart = copy;
            copy.series = copyContainer;
         }
         
         if(this.extensions != null){
            copy.extensions = this.extensions.copy();
         }
         
         copy.attributes = this.copyAttributes();
         return copy;
      } catch(CloneNotSupportedException e){
         throw new IllegalStateException(e);
      }
   }
   
   public final boolean isLocked(){
      return true;
   }
   
   public final int getOrder(){
      return 0;
   }
   
   /**
    * A title that already has lines is left alone. series must be non-null whenever a title
    * without lines exists.
    */
   public final void attach(LayoutContext context){
      if (this.title != null && this.title.spacing == null) {
         // Only one entry, whose first box holds exactly one Series2 with name info, supplies the
         // title text; two series, or a sole series without name info, fall through to the fixed
         // placeholder.
         if (this.series.series.size() == 1) {
            LayoutBox box = this.series.getFirstSeries();
            if (box.getChildren().size() == 1) {
               Series2 ser = (Series2)box.getChildren().get(0);
               if (ser.nameInfo != null) {
                  String name = ser.getName();
                  this.title.spacing = FormatUtils.splitLines(name);
                  return;
               }
            }
         }

         this.title.spacing = FormatUtils.splitLines("Chart Title");
      }
   }
   
   public final boolean isHidden(){
      return this.autoTitle;
   }
   
   public final ElementStyle3 getTitle(){
      return this.title;
   }
   
}
