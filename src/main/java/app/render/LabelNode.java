/*
 * Record carrying one label string; passes 0 to its base constructor.
 */
package app.render;

public final class LabelNode extends IndexedRecord {
   public String label;
   
   public LabelNode(String label){
      super(0);
      this.label = label;
   }
   
}
