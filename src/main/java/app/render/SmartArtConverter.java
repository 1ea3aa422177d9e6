/*
 * Converts a drawing node into a ViewportScaler. It builds a SourceRecord2 render context sized
 * from the node's bounds (or its parent's), pushes the shape of every enclosing DrawingElement
 * onto that context's state table, and renders through ChartWriter.createNodeRenderer. The result
 * is wrapped together with bounds measured by HiddenFilter, and its viewport is then scaled,
 * possibly replaced by inner bounds, and shifted to the origin for nested nodes.
 * needsFallbackRendering decides whether the viewport adjustments are skipped. A top-level shape
 * has its origin zeroed while it renders and restored before the normal return.
 */
package app.render;

import app.core.AffineTransform;
import app.core.CloneableDictionary;
import app.core.MathUtil;
import app.core.Rect2;
import app.core.BrushWriter;
import app.core.ScaleBase;

//
// ## Модель SmartArt
//

// Конвертирует узлы DrawingML в их визуальное представление.

public final class SmartArtConverter {

    // Проверяет, требует ли фигура запасного способа отрисовки.

    public static boolean needsFallbackRendering(DrawingElement shapeNode) {
        Element3 dmlNode = shapeNode.parentElement instanceof Element3 ? (Element3) shapeNode.parentElement : null;
        // Without a parent Element3 that has shapeProps there is nothing to inspect, so no
        // fallback is needed.
        if (dmlNode == null || dmlNode.shapeProps == null)
            return false;

        // This cast repeats the instanceof check above, which already guaranteed an Element3
        // parent with shapeProps.
        LineStyle hints = ((Element3) shapeNode.parentElement).getShapeInfo();

        // Either condition alone is enough to require fallback: a width unit of 2, or a fill
        // format that is a DocumentPartBase.
        boolean pctWidth = hints.getWidthUnit() == 2;
        boolean hasFmt = hints.getFillFormat() instanceof DocumentPartBase;

        return pctWidth || hasFmt;
    }

    // Конвертирует узел рисунка в масштабируемое представление.
    public static ViewportScaler convertShape(DrawingElement drawNode, StyleCache3 cache)
    {
        // A null node returns null before any context is created.
        if (drawNode == null)
            return null;

        // The context binds the node's document to the style cache and supplies the settings used
        // for the warnings below.
        DocumentContext4 context = new DocumentContext4(drawNode.getDocument(), cache);

        try
        {
            // Неподдерживаемые рисунки пропускаются с предупреждением.
            if (drawNode.parentElement == null)
            {
                // A missing parent element is reported as a warning and yields null rather than a
                // scaler.
                context.getSettings().report(0, 2, "DrawingML SmartArt is not supported.");
                return null;
            }
            if (drawNode.parentElement.getKind() == 11)
            {
                context.getSettings().report(0, 2, "DrawingML ContentPart rendering is not supported.");
                return null;
            }

            // Не конвертируем SmartArt с нулевыми сторонами.
            boolean vectorSmartArt = drawNode.parentElement.getKind() == 5;
            // Only for the vector SmartArt kind, a zero width or height returns null silently,
            // with no warning.
            if (vectorSmartArt && (MathUtil.isZero(drawNode.getWidth()) || MathUtil.isZero(drawNode.getHeight())))
            {
                return null;
            }

            // isGroup later suppresses the zoom from EMU to points; isTable changes which bounds
            // size the render context.
            boolean isGroup = drawNode.parentElement.getKind() == 10 || (drawNode.parentElement.getKind() == 9);
            boolean isTable = drawNode.parentElement.getKind() == 7 || (drawNode.parentElement.getKind() == 6);

            SourceRecord2 gridBitmap = new SourceRecord2(context);
            // A table kind that is not top-level takes its size from the parent node cast to
            // DrawingElement; every other case uses the node's own bounds.
            gridBitmap.sequence = (!isTable || drawNode.isTopLevel() ? drawNode.getBounds() : ((DrawingElement) drawNode.getParentNode()).getBounds()).getSize();

            Object parentNode = drawNode.getParentNode();
            DrawingElement drewGroup = parentNode instanceof DrawingElement ? (DrawingElement) parentNode : null;
            // Walks outward through each ancestor that is a DrawingElement, pushing its shape
            // innermost first.
            while (drewGroup != null)
            {
                // Для фигур верхнего уровня origin на время добавления обнуляется, затем восстанавливается.
                long shapeOrigin = drewGroup.parentElement.getShape().getOrigin();
                // The origin is saved first so it can be put back after the push, which makes
                // top-level ancestors push as if positioned at origin 0.
                if (drewGroup.isTopLevel())
                    drewGroup.parentElement.getShape().setOrigin(0L);
                gridBitmap.table.pushState(drewGroup.parentElement.getShape());

                if (drewGroup.isTopLevel())
                    drewGroup.parentElement.getShape().setOrigin(shapeOrigin);
                parentNode = drewGroup.getParentNode();
                drewGroup = parentNode instanceof DrawingElement ? (DrawingElement) parentNode : null;
            }

            long groupShapeOrigin = drawNode.parentElement.getShape().getOrigin();
            // The node's own origin is zeroed in the same way for rendering; groupShapeOrigin
            // holds the old value, which is restored just before the return.
            if (drawNode.isTopLevel())
                drawNode.parentElement.getShape().setOrigin(0L);

            // Конвертируем.
            CloneableDictionary matrixGrid = (CloneableDictionary) ChartWriter.createNodeRenderer(drawNode).transform(gridBitmap);

            Rect2 bounds;
            // Every kind is measured with HiddenFilter, which leaves hidden nodes out.
            if (vectorSmartArt)
                bounds = new HiddenFilter().computeBounds(matrixGrid);
            else
                bounds = new HiddenFilter().computeBounds(matrixGrid);

            ViewportScaler scaledContainer = new ViewportScaler(matrixGrid, bounds);
            // Vector SmartArt pans to its packed size, and a non-group top-level shape zooms to
            // its size in points; other nodes keep the rendered bounds.
            if (vectorSmartArt)
                scaledContainer.panTo(drawNode.getPackedSize());
            else if (!isGroup && drawNode.isTopLevel())
            {
                // Размеры фигуры переводятся из EMU в пункты.
                Matrix2 groupShape = drawNode.parentElement.getShape();
                // For example, a shape 254000 by 127000 EMU zooms to 20 by 10 points.
                scaledContainer.zoomAt((float) (groupShape.width / 12700.0), (float) (groupShape.height / 12700.0), drawNode.getPackedSize());
            }

            // Переводим в другие единицы измерения вместе с границами.
            ScaleBase scale = new ScaleBase();
            scale.applyScale = true;
            // Sets a ratio of 12700 to 1 on the target and rescales the viewport with the same
            // scale, so the bounds stay in step with the content.
            scale.setScaleRatio(scaledContainer.target, 12700, 1);
            scaledContainer.viewport = scale.scaleRect(scaledContainer.viewport);

            // Fallback is considered only when a descendant is visible.
            boolean needSmartFallback = drawNode.hasDescendantVisible();
            // Проходим по всем дочерним фигурам и проверяем, нужна ли им запасная отрисовка.
            if (needSmartFallback)
            {
                if (drawNode.isPartOfGroup())
                {
                    // A node inside a group checks only itself.
                    needSmartFallback = needsFallbackRendering(drawNode);
                }
                else
                {
                    needSmartFallback = false;
                    // Otherwise the result for every child drawing of type 18 is OR-ed, so a
                    // single child needing fallback is enough.
                    NodeCollection2<DrawingElement> childDrawings = new NodeCollection2<>(drawNode, 18, true);
                    java.util.Iterator<DrawingElement> enumerator = childDrawings.iterator();
                    while (enumerator.hasNext())
                    {
                        DrawingElement childShape = enumerator.next();
                        needSmartFallback |= needsFallbackRendering(childShape);
                    }
                }
            }

            // The viewport is adjusted only without fallback, and not when a kind-7 parent holds a
            // diagram drawing.
            if (!needSmartFallback && !((drawNode.parentElement.getKind() == 7) && ((DiagramDataSheet)drawNode.parentElement).hasDiagramDrawing()))
            {
                if (vectorSmartArt)
                {
                    scaledContainer.viewport = drawNode.applyMargins(scaledContainer.viewport);
                }
                else
                {
                    Element3 shape = drawNode.parentElement instanceof Element3 ? (Element3) drawNode.parentElement : null;

                    boolean canApply = shape != null;
                    // Together with the next two flags, this replaces the viewport when the parent
                    // is not an Element3, or has a transform with entries, or has a size or style
                    // value, or has a non-zero inner or outer margin kind; the node must also be
                    // top-level.
                    boolean transformFromSlide = canApply && (shape.getTransform() == null || shape.getTransform().getCount() <= 0);
                    boolean sizeWasBound = canApply && shape.getSize() == null && shape.getStyleValue() == null;
                    boolean skipMargins = !(canApply && shape.getModel2() != null && (shape.getModel2().getInnerMargin().kind != 0 || shape.getModel2().getOuterMargin().kind != 0));

                    if (!canApply || !transformFromSlide || !sizeWasBound || !skipMargins)
                    {
                        if (drawNode.isTopLevel())
                        {
                            scaledContainer.viewport = drawNode.getInnerBounds();

                            double angle = MathUtil.normalizeAngle(drawNode.parentElement.getShape().format.getMinutes());
                            boolean is90 = false;
                            // Only an angle of exactly 90 or 270 after normalizing rotates the
                            // inner bounds; an angle such as 45 leaves them as they are.
                            if (angle == 90.0 || angle == 270.0)
                                is90 = true;

                            // При повороте на 90 или 270 градусов границы поворачиваются вокруг центра.
                            if(is90)
                            {
                                AffineTransform rotation = new AffineTransform();
                                // Rotates by the raw format minutes value around the viewport
                                // center, then takes the bounding box of the rotated rectangle.
                                rotation.rotateAround((float)drawNode.parentElement.getShape().format.getMinutes(), BrushWriter.centerPoint(scaledContainer.viewport));
                                scaledContainer.viewport = rotation.mapBounds(scaledContainer.viewport);
                            }
                        }
                    }
                }
            }

            // Для вложенных фигур сдвигаем содержимое к началу координат.
            if (!drawNode.isTopLevel())
            {
                // Moves a nested node's viewport to the origin: a viewport at (30, 40) becomes (0,
                // 0) with the same size.
                AffineTransform deltaTransform = new AffineTransform();
                deltaTransform.translate(-scaledContainer.viewport.x, -scaledContainer.viewport.y);
                // The same translation goes into the target's parent transform, created when
                // absent and concatenated otherwise, so the content moves with the viewport.
                if (scaledContainer.target.parent == null)
                {
                    scaledContainer.target.parent = deltaTransform;
                }
                else
                {
                    scaledContainer.target.parent.concatenate(deltaTransform);
                }
                scaledContainer.viewport = deltaTransform.mapBounds(scaledContainer.viewport);
            }

            // Восстанавливаем начальный origin.
            if (drawNode.isTopLevel())
                drawNode.parentElement.getShape().setOrigin(groupShapeOrigin);

            return scaledContainer;
        }
        catch (Exception ex)
        {
            // Any exception raised during conversion is rethrown wrapped in a RuntimeException.
            throw new RuntimeException(ex);
        }
    }
}
