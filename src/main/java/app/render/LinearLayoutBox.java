/*
 * Arranges a scene's children one after another along a line. onEvent reads layout properties into
 * a new ScanContext: the direction picks a Positioner strategy that does all measuring and
 * placing, and alignment codes and content alignment are stored with it. prepare relies on that
 * context. It scales the children down so their combined length fits the view box. Then it aligns
 * the body's bounds inside the view box and places each child right after the previous one.
 * getDuration reports the same packed total extent without changing anything.
 */
package app.render;

import app.core.OrderedCollection;
import app.core.Rect2;
import java.util.ArrayList;

/**
 * Lays out the children of a linear layout.
 */
public final class LinearLayoutBox extends ContainerComponent {

    /**
     * Layout state built by onEvent and read by prepare, getDuration and normalizeHeights.
     */
    public ScanContext linearLayout;

    public LinearLayoutBox(RenderNode node, SmartArtContext parent) {
        super(node, parent);
    }

    @Override
    public final void onStop() {}


    @Override
    public final void onEvent(OrderedCollection properties) {
        // A fresh context on each event, so settings from an earlier call do not carry over;
        // alignments that are not given keep the context's defaults.
        linearLayout = new ScanContext();

        // Read the direction of the layout.
        boolean parsed = properties.indexOfKey("linDir") >= 0;
        if (parsed) {
            String str = (String) properties.get("linDir");
            Positioner strategy;
            // The position of linDir in ANCHOR_NAMES chooses the strategy, and a name not in the
            // list throws.
            switch (Positioner.ANCHOR_NAMES.indexOf(str)) {
            case 0:
                strategy = new RectTransform();
                break;
            case 1:
                strategy = new RectOffsetTransform();
                break;
            case 2:
                strategy = new RectOffsetAdjuster();
                break;
            case 3:
                strategy = new RectTransform2();
                break;
            default:
                throw new IllegalStateException("Unexpected linear direction parameter.");
            }

            linearLayout.strategy = strategy;
        }

        // Parse and consume the alignment parameter.
        parsed = properties.indexOfKey("nodeHorzAlign") >= 0;
        int ALIGN_1;
        if (parsed) {
            String strAlign = (String) properties.get("nodeHorzAlign");
            // An unknown alignment name falls back to 0, as does the vertical one below.
            ALIGN_1 = Codes.SIDE_TYPES.getIntOrDefault(strAlign, 0);
            linearLayout.offset = ALIGN_1;
        }

        // Parse and consume the alignment parameter.
        parsed = properties.indexOfKey("nodeVertAlign") >= 0;
        int ALIGN_2;
        if (parsed) {
            String strAlign = (String) properties.get("nodeVertAlign");
            ALIGN_2 = Codes.VALIGN_TYPES.getIntOrDefault(strAlign, 0);
            linearLayout.step = ALIGN_2;
        }

        // The fallback parameter is parsed, but its value is not used.
        parsed = properties.indexOfKey("fallback") >= 0;
        if (parsed) {
            String strAlign = (String) properties.get("fallback");
            Codes.DIMENSIONS.getIntOrDefault(strAlign, 0);
        }

        // Read the content alignment.
        linearLayout.pageLayout = CellAlignment.fromProperties(properties);
    }

    @Override
    public final void prepare() {
        // Children are normalized against the current view box before their lengths are measured.
        normalizeHeights();

        float totalHeight = 0.0f;
        for (RenderNode child : this.scene.children) {
            totalHeight += linearLayout.strategy.measureEnd(child);
        }

        float TotalSize_1 = this.linearLayout.strategy.toDistance(this.scene.viewBox.getSize());
        // If the children are 60 and 60 long and 100 is available, the factor is 100/120, about
        // 0.833, so each becomes 50; when they already fit, the factor is 1 and nothing changes.
        float proportionH = (totalHeight > TotalSize_1 ? TotalSize_1 / totalHeight : 1.0f);

        for (RenderNode child : this.scene.children) {
            float childHeight = linearLayout.strategy.measureEnd(child);
            float newHeight = childHeight * proportionH;
            linearLayout.strategy.setLength(child, newHeight);
        }

        // Normalized again so the scaled children are consistent with the view box.
        normalizeHeights();

        RenderNode body = this.scene;
        float TotalSize = 0.0f;
        float SpaceBefore = 0.0f;

        for (RenderNode child : body.children) {
            TotalSize += linearLayout.strategy.measureEnd(child);
            // The cross size is the largest start measure among the children, not their sum.
            SpaceBefore = Math.max(SpaceBefore, linearLayout.strategy.measureStart(child));
        }

        long TotalSize_2 = linearLayout.strategy.encodeOffset(TotalSize, SpaceBefore);
        // The body's bounds are replaced by the packed total size aligned inside the view box.
        body.bounds = linearLayout.pageLayout.align(TotalSize_2, this.scene.viewBox);

        float currentHeight = 0.0f;
        // Read after the body's bounds are set, so children are placed inside the aligned bounds.
        Rect2 BodyBounds = this.scene.bounds;
        for (RenderNode child : this.scene.children) {
            float childDistance = linearLayout.strategy.measureEnd(child);
            float distBefore = linearLayout.strategy.measureStart(child);

            // The cross-axis offset comes from the child's start measure and the stored horizontal
            // and vertical alignment codes.
            float ChildSize = linearLayout.strategy.computeOffset(distBefore, BodyBounds.getSize(), linearLayout.offset, linearLayout.step);
            Rect2 newStart = linearLayout.strategy.adjustBounds(currentHeight, ChildSize, childDistance, distBefore, BodyBounds);

            child.viewBox = newStart;
            // The running length makes each child start where the previous one ended: lengths 50
            // and 50 start at 0 and 50.
            currentHeight += childDistance;
        }
    }

    @Override
    public final long getDuration() {
        // Same totals as prepare computes, but from the children's current lengths with no
        // scaling.
        float TotalSize = 0.0f;
        float SpaceBefore = 0.0f;

        for (RenderNode child : this.scene.children) {
            TotalSize += linearLayout.strategy.measureEnd(child);
            SpaceBefore = Math.max(SpaceBefore, linearLayout.strategy.measureStart(child));
        }

        long TotalSize_2 = linearLayout.strategy.encodeOffset(TotalSize, SpaceBefore);
        return TotalSize_2;
    }

    public final void normalizeHeights() {
        // The view box size is converted once by the strategy and applied to every child.
        float proportionHeight = this.linearLayout.strategy.toFloat(this.scene.viewBox.getSize());
        for (RenderNode child : this.scene.children) {
            linearLayout.strategy.setPosition(child, proportionHeight);
        }
    }
}
