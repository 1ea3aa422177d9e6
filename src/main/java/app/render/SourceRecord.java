/*
 * Holds a drawing element, its target rectangle and a position, all set once by the constructor.
 */
package app.render;

import app.core.Rect2;

public class SourceRecord {
   public long position;
   public DrawingElement source;
   public Rect2 target;
   
   public SourceRecord(DrawingElement source, Rect2 target, long position, Rect2 unused){
      this.position = 0;
      this.source = source;
      this.target = target;
      this.position = position;
   }
   
}
