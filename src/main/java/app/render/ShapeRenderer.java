/*
 * Rebuilds a shape's children through a PanelSet strategy chosen by shape type. applyShapeType
 * picks the strategy, then walks the shape with itself as visitor. Containers advance pathCount
 * and path builders set lineWidth; vectors and path shapes are forwarded to the strategy with
 * those values. The strategy's filled slots become the shape's new children.
 */
package app.render;

import app.core.AbstractRenderer;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.PackedVector4;
import app.core.PathBuilder;
import app.core.PathShape;
import app.util.Helpers;
import java.util.ArrayList;

public final class ShapeRenderer extends AbstractRenderer {
    /**
     * Never reset here, so it keeps counting across applyShapeType calls on one renderer.
     */
    public int pathCount = 0;
    public int lineWidth;
    public ElementHandler diagnostics;
    public PanelSet shapeStrategy;

    public ShapeRenderer(ElementHandler diagnostics) {
        this.diagnostics = diagnostics;
    }

    public final CloneableDictionary applyShapeType(CloneableDictionary shape, int shapeType) {
        switch (shapeType) {
            case 16:
                this.shapeStrategy = new DualChannelSink();
                break;
            case 22:
                this.shapeStrategy = new PathBuilder3();
                break;
            case 53:
            case 54:
                this.shapeStrategy = new ThemeColorTable();
                break;
            case 65:
                this.shapeStrategy = new ChildTracker();
                break;
            case 84:
                this.shapeStrategy = new ConnectorGraph();
                break;
            case 97:
            case 98:
                this.shapeStrategy = new IndexRangeTable();
                break;
            case 102:
            case 103:
            case 104:
            case 105:
                this.shapeStrategy = new PathPanelSet();
                break;
            case 107:
            case 108:
                this.shapeStrategy = new ThemeColorTable();
                break;
            default:
                this.shapeStrategy = null;
                break;
        }


        // An unknown type returns the shape unchanged and leaves shapeStrategy null.
        if (this.shapeStrategy == null) {
            return shape;
        }
        try {
            // On any exception the shape is returned without its children being replaced, after a
            // diagnostic when diagnostics is set.
            shape.accept(this);
        } catch (Exception e) {
            if (this.diagnostics != null) {
                Helpers.enqueueRequest(16777216, 4, "Unsupported shape structure encountered.", this.diagnostics);
            }
            return shape;
        }

        // Collect the strategy's four slots, skipping empty ones.
        PanelSet strategy = this.shapeStrategy;
        ArrayList list = new ArrayList<>();
        if (strategy.items[0] != null) {
            list.add(strategy.items[0]);
            list.size();
        }
        if (strategy.items[1] != null) {
            list.add(strategy.items[1]);
            list.size();
        }
        if (strategy.items[2] != null) {
            list.add(strategy.items[2]);
            list.size();
        }
        if (strategy.items[3] != null) {
            list.add(strategy.items[3]);
            list.size();
        }
        // The children become slots 0 to 3 in order with nulls skipped; if all slots are empty the
        // list is empty.
        shape.setChildren(list);
        return shape;
    }

    @Override
    public final void visitVector(PackedVector4 vector) {
        // The visitor callbacks need shapeStrategy set, which applyShapeType does before calling
        // accept.
        this.shapeStrategy.onItemEvent(this.pathCount, vector, this.lineWidth);
    }

    @Override
    public final void visitContainer(ContainerNode2 container) {
        ++this.pathCount;
    }

    @Override
    public final void visitPathBuilder(PathBuilder builder) {
        // lineWidth holds the size of the most recent builder, which later vectors use.
        this.lineWidth = builder.size();
    }

    @Override
    public final void visitPathShape(PathShape pathShape) {
        this.shapeStrategy.onItemChange(this.pathCount, pathShape);
    }
}
