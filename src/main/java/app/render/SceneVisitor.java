/*
 * Scene visitor: transform takes a container node with its group, 3D matrix and rectangle and
 * returns a container node; nodes and edges have separate visits.
 */
package app.render;

import app.core.Brush;
import app.core.ContainerNode2;
import app.core.Matrix3D;
import app.core.Rect2;
import app.core.ShapeGroup;
import app.core.StrokeStyle2;

public interface SceneVisitor {
    ContainerNode2 transform(ContainerNode2 node, ShapeGroup group, Matrix3D transform, Rect2 rect);

    void visitNode(StrokeStyle2 node);

    void visitEdge(Brush edge);
}
