/*
 * Base for passes that rewrite paint: applyPaint routes a container's stroke brush and its
 * attributes brush through transformPaint, and replaces each one with the result when it is a
 * ValueObject. The defaults keep paint unchanged, report order 0 and do nothing in visitPaint. A
 * null stroke style is skipped.
 */
package app.render;

import app.core.ContainerNode2;
import app.core.ImageProcessor;
import app.core.Brush;
import app.core.StrokeStyle2;
import app.core.ValueObject;

public abstract class PaintTransformer {
    public Tagged3 context;

    public PaintTransformer(NodeValue q, Tagged3 ctx) {
        super();
        context = ctx;
    }

    public int getOrder() {
        return 0;
    }

    public void visitPaint(ImageProcessor nq, int bx, BorderStyle qb) {
    }

    public ValueObject transformPaint(ValueObject pb, BorderStyle qb) {
        return pb;
    }

    public void applyPaint(ContainerNode2 w, BorderStyle qx) {
        StrokeStyle2 bn = w.properties;
        if (bn != null) {
            if (bn.brush instanceof ValueObject) {
                ValueObject pb = (ValueObject)bn.brush;
                bn.brush = transformPaint(pb, qx);
            }
        }
        Brush ps = w.attributes;
        if ((ps != null) && (ps instanceof ValueObject)) {
            ValueObject pb = (ValueObject)ps;
            w.attributes = transformPaint(pb, qx);
        }
    }
}
