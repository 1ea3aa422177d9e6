/*
 * Callback interface through which content code hands an AffineTransform to a visitor.
 */
package app.core;

public interface ContentVisitor {
    void visit(AffineTransform transform);
}
