/*
 * Base for templates that turn a variable map into one concrete path command.
 */
package vector.path.expr;

import app.drawing.PathCommand;

import java.util.Map;

public abstract class CommandTemplate {
   public abstract PathCommand build(Map map);
}
