/*
 * Holds one concrete path as an optional size, a shading mode, stroke and extrusion flags, and an
 * ordered command list that callers fill in.
 */
package app.drawing;

import java.util.ArrayList;
import java.util.List;

/** 
 * Geometric path defined as a list of vector commands.
 */
public final class Path2 {
   /**
    * Boxed, so width and height may be null; toString then prints "null".
    */
   public Double width;
   public Double height;
   public ShadeMode fill = ShadeMode.Norm;
   public boolean stroke = true;
   public boolean extrusionOk = false;
   /**
    * Raw list, so element types are not checked; toString prints each element's text in order.
    */
   public List commands = new ArrayList();

   @Override
   public final String toString() {
      return ( "Path [" +
         "width=" + width + 
         ", height=" + height + 
         ", fill=" + fill + 
         ", stroke=" + stroke + 
         ", extrusionOk=" + extrusionOk + 
         ", cmds=" + commands +
         "]"
      );
   }

}
