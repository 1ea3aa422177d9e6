/*
 * Holds a shape as named expressions plus path templates and turns them into concrete paths for
 * the current width and height. evaluate must run first: it rebuilds the shared variables map from
 * w, h, the guides and then the formulas. getBounds and getPaths both read that map, so they
 * reflect the latest evaluate call.
 */
package vector.path.expr;

import app.drawing.Path2;
import app.drawing.PathCommand;
import app.drawing.PathDefinition;
import app.geom.Rect2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Vector shape defined by named guide formulas, plus a set of paths.
 */
public final class FormulaPath extends PathDefinition {
   public BoundsSpec bounds;
   /**
    * Shared by evaluate, getBounds and getPaths; keys are w, h and each guide or formula name,
    * values boxed doubles.
    */
   public Map variables = new HashMap();
   public List formulas = new ArrayList();
   public List paths = new ArrayList();
   public List guides = new ArrayList();

   @Override
   public final Rect2 getBounds() {
      // Each value is cast to int, truncating toward zero, so 12.9 becomes 12 and -0.5 becomes 0.
      return new Rect2((int) this.bounds.xExpr.evaluate(this.variables),
             (int) this.bounds.yExpr.evaluate(this.variables),
             (int) this.bounds.widthExpr.evaluate(this.variables),
             (int) this.bounds.heightExpr.evaluate(this.variables)
      );
   }

   @Override
   public final List getPaths() {
      List result = new ArrayList();
      Iterator iter = this.paths.iterator();
      while (iter.hasNext()) {
         PathTemplate pt = (PathTemplate) iter.next();
         // A new Path2 for each template, built from the template's settings and its commands
         // built in list order.
         Path2 path = new Path2();
         path.width = pt.width;
         path.height = pt.height;
         path.fill = pt.fill;
         path.stroke = pt.stroke;
         path.extrusionOk = pt.extrusionOk;
         Iterator iter2 = pt.commands.iterator();
         while (iter2.hasNext()) {
            CommandTemplate ct = (CommandTemplate) iter2.next();
            PathCommand cmd = ct.build(this.variables);
            path.commands.add(cmd);
         }
         result.add(path);
      }
      return result;
   }

   @Override
   public final void evaluate() {
      // Clearing drops values whose names are no longer defined.
      this.variables.clear();
      this.variables.put("w", this.width);
      this.variables.put("h", this.height);
      // guides first, so formulas can refer to them
      for (Iterator iter = this.guides.iterator(); iter.hasNext();) {
         NamedExpr ne = (NamedExpr) iter.next();
         double val = ne.expression.evaluate(this.variables);
         // Each entry sees those before it; a repeated name overwrites the earlier value.
         this.variables.put(ne.name, val);
      }
      for (Iterator iter = this.formulas.iterator(); iter.hasNext();) {
         NamedExpr ne = (NamedExpr) iter.next();
         double val = ne.expression.evaluate(this.variables);
         this.variables.put(ne.name, val);
      }
   }

}
