/*
 * Lays out a scene's children as one group: each child's box is read from a ConstraintAnchors
 * snapshot, the group is shrunk if it overflows the scene's view box, and then it is aligned and
 * shifted inside that box. onStop stores one snapshot per child in nodeStates, and onEvent builds
 * the StyleBundle model from the properties. prepare and getDuration both read those snapshots, so
 * onStop and onEvent must run before prepare. A child with no entry in nodeStates gets null from
 * the map, and reading its box throws. createFrame hands out a ConstraintResolver over the scene
 * and this component.
 */
package app.render;

import app.core.MathUtil;
import app.core.OrderedCollection;
import app.core.Rect2;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ArrangeLayout extends ContainerComponent {
    public StyleBundle model;
    /**
     * Keyed by child RenderNode; onStop fills it, and prepare and getDuration read it back.
     */
    public HashMap nodeStates = new HashMap();

    @Override
    public final void prepare() {
        ScalarProperty scale = this.scene.getEntry(61);
        ScalarProperty crop = this.scene.getEntry(16);
        // The base values of entries 61 and 16 are saved before visitPair and written back with
        // setValue after the loop. Whatever visitPair sets on them therefore holds only while the
        // child boxes are collected.
        float inixcrop = scale.getBase();
        float iniycrop = crop.getBase();
        this.model.paragraph.visitPair(scale, crop);
        HashMap states = this.nodeStates;
        ArrayList pairs = new ArrayList();
        Rect2 bounds = new Rect2();
        Iterator it = this.scene.children.iterator();
        while (it.hasNext()) {
            RenderNode child = (RenderNode) it.next();
            StylePair state = new StylePair(child);
            ConstraintAnchors box = (ConstraintAnchors) states.get(child);
            // The anchor values become the rectangle's x, y, width and height in the order right,
            // left, vertical space, horizontal space. bounds grows as the union of every child
            // rectangle.
            state.inlineStyle = new Rect2(box.getRightValue(), box.getLeftValue(), box.getVerticalSpace(), box.getHorizontalSpace());
            pairs.add(state);
            bounds = Rect2.union(bounds, state.inlineStyle);
        }
        scale.setValue(inixcrop);
        crop.setValue(iniycrop);
        long subviewValue = this.scene.viewBox.getSize();
        // getSize packs two floats into a long: the width is in the low 32 bits, read with
        // intBitsToFloat, and the height is in the high bits, read with highFloat. For example, a
        // visible width of 200 against a bounds width of 400 gives an xratio of 0.5.
        float visibleWidth = Float.intBitsToFloat((int) subviewValue);
        boolean sx2 = visibleWidth < bounds.width;
        float xratio = sx2 ? Float.intBitsToFloat((int) subviewValue) / bounds.width : 1.0f;
        float visibleHeight = Strings.highFloat(subviewValue);
        boolean sy2 = visibleHeight < bounds.height;
        float yratio = sy2 ? Strings.highFloat(subviewValue) / bounds.height : 1.0f;
        // A ratio is only below 1 on an overflowing axis, so the group fits only when neither axis
        // overflows.
        boolean fits = xratio >= 1.0f && yratio >= 1.0f;
        boolean scaleUniformly = this.model.paragraph.isTerminal();
        // Shrink the children when they overflow the view box
        if (!fits) {
            // With uniform scaling both axes take the smaller ratio, which keeps the aspect:
            // ratios 0.5 and 1.0 both become 0.5.
            if (scaleUniformly) {
                xratio = Math.min(xratio, yratio);
                yratio = Math.min(xratio, yratio);
            }
            Rect2 result = new Rect2();
            Iterator it2 = pairs.iterator();
            while (it2.hasNext()) {
                StylePair state2 = (StylePair) it2.next();
                Rect2 box2 = state2.inlineStyle;
                // Position and size are both scaled, so the gaps between children shrink by the
                // same factor. bounds is then rebuilt from the scaled rectangles.
                Rect2 alignedBounds = new Rect2(box2.x * xratio, box2.y * yratio, box2.width * xratio, box2.height * yratio);
                state2.inlineStyle = alignedBounds;
                Rect2 result2 = Rect2.union(result, alignedBounds);
                result = result2;
            }
            bounds = result;
        }
        Rect2 subviewBounds = this.scene.viewBox;
        // align places a rectangle of the group's size inside the view box. dx and dy move the
        // group's top-left corner there: bounds.x 10 with layout.x 50 gives dx 40, applied to
        // every child.
        Rect2 layout = this.model.frame.align(bounds.getSize(), subviewBounds);
        float dx = layout.x - bounds.x;
        float dy = layout.y - bounds.y;
        Iterator it3 = pairs.iterator();
        while (it3.hasNext()) {
            StylePair state3 = (StylePair) it3.next();
            Rect2 box3 = state3.inlineStyle;
            Rect2 moved = new Rect2(box3.x + dx, box3.y + dy, box3.width, box3.height);
            state3.inlineStyle = moved;
        }
        Iterator it4 = pairs.iterator();
        while (it4.hasNext()) {
            StylePair state4 = (StylePair) it4.next();
            // The final width and height are set on the node.
            state4.parent.setWidthValue(state4.inlineStyle.width);
            state4.parent.setHeightValue(state4.inlineStyle.height);
            state4.parent.viewBox = state4.inlineStyle;
        }
        // The scene's bounds become the aligned group rectangle, not the union of the moved
        // children.
        this.scene.bounds = layout;
    }

    @Override
    public final void onEvent(OrderedCollection list) {
        StyleBundle styleBundle = new StyleBundle();
        this.model = styleBundle;
        float ar = (float) ChartWriter.readDouble(list, "ar", 0.0d, -Double.MAX_VALUE, Double.MAX_VALUE);
        // An "ar" of zero, which is also the default read value, selects EmptyRenderer; any other
        // ratio selects SizeRatioAdjuster.
        styleBundle.paragraph = MathUtil.isZero(ar) ? new EmptyRenderer() : new SizeRatioAdjuster(ar);
        styleBundle.frame = CellAlignment.fromProperties(list);
    }

    @Override
    public final void onStop() {
        for (RenderNode child : this.scene.children) {
            ConstraintAnchors box = new ConstraintAnchors(child);
            this.nodeStates.put(child, box);
        }
    }

    @Override
    public final long getDuration() {
        // Repeats the collection loop from prepare without visitPair or scaling, and returns the
        // packed size of the union of the unscaled child boxes.
        HashMap states = this.nodeStates;
        ArrayList pairs = new ArrayList();
        Rect2 bounds = new Rect2();
        Iterator it = this.scene.children.iterator();
        while (it.hasNext()) {
            RenderNode child = (RenderNode) it.next();
            StylePair state = new StylePair(child);
            ConstraintAnchors box = (ConstraintAnchors) states.get(child);
            state.inlineStyle = new Rect2(box.getRightValue(), box.getLeftValue(), box.getVerticalSpace(), box.getHorizontalSpace());
            pairs.add(state);
            bounds = Rect2.union(bounds, state.inlineStyle);
        }
        return bounds.getSize();
    }

    @Override
    public final ConstraintBuilder createFrame() {
        return new ConstraintResolver(this.scene, this);
    }

    public ArrangeLayout(RenderNode node, SmartArtContext manager) {
        super(node, manager);
    }
}
