/*
 * Base for expression nodes; subclasses supply evaluate against the variable map.
 */
package vector.path.expr;

import java.util.Map;

public abstract class AbstractExpr implements Expr {
    @Override
    public abstract double evaluate(Map state);
}
