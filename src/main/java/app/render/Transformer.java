/*
 * Returns shape groups computed from the given groups and an amount.
 */
package app.render;

import app.core.ShapeGroup;

public interface Transformer {
   ShapeGroup[] transform(ShapeGroup[] groups, float amount);
}
