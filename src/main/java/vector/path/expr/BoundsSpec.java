/*
 * Holds the four expressions FormulaPath.getBounds evaluates for its rectangle's x, y, width and
 * height.
 */
package vector.path.expr;

public final class BoundsSpec {
   
   public Expr xExpr;
   public Expr yExpr;
   public Expr widthExpr;
   public Expr heightExpr;

}
