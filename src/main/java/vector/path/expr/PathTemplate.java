/*
 * Holds per-path settings and an ordered list of CommandTemplate objects that FormulaPath.getPaths
 * copies into each new Path2.
 */
package vector.path.expr;

import app.drawing.ShadeMode;

import java.util.ArrayList;
import java.util.List;

public final class PathTemplate {
   public double width;
   public double height;
   /**
    * Unlike Path2, fill has no default, so it is null unless set.
    */
   public ShadeMode fill;
   public boolean stroke;
   public boolean extrusionOk;
   public List commands = new ArrayList();
}
