/*
 * Ignores the variable map and returns a new CloseCommand on each build call.
 */
package vector.path.expr;

import app.drawing.CloseCommand;
import app.drawing.PathCommand;

import java.util.Map;

public final class CloseTemplate extends CommandTemplate {
   public CloseTemplate() {
   }

   @Override
   public final PathCommand build(Map map) {
      return (new CloseCommand());
   }
}
