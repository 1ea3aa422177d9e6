/*
 * Holds the anchor properties of one RenderNode and resolves positions from them. The constructor
 * creates ten default anchors, each a ScalarProperty with a constant 0 maxLimit, and connect files
 * each one into a field by its type; the two solver nodes are created after that. getLeftValue and
 * getRightValue read the type of the right or left anchor, shift its clamped value by all, half or
 * none of the horizontal or vertical space, and add the matching anchor from getAnchorValue.
 * Unknown types throw IllegalStateException in all four switches.
 */
package app.render;

public final class ConstraintAnchors {
    public ScalarProperty startAnchor;
    public ScalarProperty endAnchor;
    public ScalarProperty topAnchor;
    public ScalarProperty bottomAnchor;
    public ScalarProperty left;
    public ScalarProperty right;
    public ScalarProperty centerX;
    public ScalarProperty centerY;
    public PositionSource baseline;
    public PositionSource centerPoint;
    public PositionSource topMargin;
    public PositionSource bottomMargin;
    public PositionSource leftMargin;
    public PositionSource rightMargin;
    public ScalarProperty widthAnchor;
    public ScalarProperty heightAnchor;
    public PositionSource horizontalSolver;
    public PositionSource verticalSolver;
    public RenderNode owner;

    public ConstraintAnchors(RenderNode owner) {
        this.owner = owner;
        // Type 19 fills left and its three companions, 32 fills right and its three, and the other
        // eight each set one field, so every anchor field is non-null before the solvers are
        // built.
        addDefaultAnchor(19);
        addDefaultAnchor(32);
        addDefaultAnchor(21);
        addDefaultAnchor(10);
        addDefaultAnchor(26);
        addDefaultAnchor(34);
        addDefaultAnchor(12);
        addDefaultAnchor(7);
        addDefaultAnchor(63);
        addDefaultAnchor(18);
        // Built last, after all anchor fields are set, each taking this object as its argument.
        horizontalSolver = new FloatValueNode(this);
        verticalSolver = new ScaledSizeNode(this);
    }

    /**
     * Owner width plus the clamped heightAnchor; getVerticalSpace pairs height with widthAnchor.
     */
    public final float getHorizontalSpace() {
        float base = owner.getWidthValue();
        float height = heightAnchor.getClamped();
        return height + base;
    }

    public final float getVerticalSpace() {
        float base = owner.getHeightValue();
        float width = widthAnchor.getClamped();
        return width + base;
    }

    public final float getLeftValue() {
        // Example: right of type 11 with clamped value 10 and horizontal space 40 gives 10 - 20 =
        // -10, plus centerX's clamped value; with the default type 32 the result is endAnchor's
        // clamped value plus right's, unchanged.
        float right = this.right.getClamped();
        float width = getHorizontalSpace();
        int cstType = this.right.type;
        switch (cstType) {
            case 11:
                width /= 2;
                right -= width;
                break;
            case 32:
                break;
            case 2:
                right -= width;
                break;
            default:
                throw new IllegalStateException("Unexpected constraint type.");
        }
        return getAnchorValue(this.right.type) + right;
    }

    public final float getRightValue() {
        // Mirror of getLeftValue over left and the vertical space, with types 9 (half), 19 (none)
        // and 24 (full); with the default type 19 the result is topAnchor's clamped value plus
        // left's.
        float left = this.left.getClamped();
        float width = getVerticalSpace();
        int cstType = this.left.type;
        switch (cstType) {
            case 9:
                width /= 2;
                left -= width;
                break;
            case 19:
                break;
            case 24:
                left -= width;
                break;
            default:
                throw new IllegalStateException("Unexpected constraint type.");
        }
        return getAnchorValue(this.left.type) + left;
    }

    /**
     * Accepts exactly the six types that connect can place in left or right.
     */
    public final float getAnchorValue(int cstType) {
        switch (cstType) {
            case 19:
                return topAnchor.getClamped();
            case 9:
                return bottomAnchor.getClamped();
            case 2:
                return centerY.getClamped();
            case 11:
                return centerX.getClamped();
            case 24:
                return startAnchor.getClamped();
            case 32:
                return endAnchor.getClamped();
            default:
                throw new IllegalStateException("Unexpected constraint type.");
        }
    }

    public final void addDefaultAnchor(int type) {
        ScalarProperty constraint = new ScalarProperty(type);
        constraint.maxLimit = new ConstantFloat(0.0F);
        connect(constraint);
    }

    public final void connect(ScalarProperty constraint) {
        // Types 2, 11 and 32 replace right and rebuild bottomMargin, baseline and centerPoint,
        // putting the constraint itself in the slot for its type and derived nodes in the other
        // two; types 9, 19 and 24 do the same for left with rightMargin, leftMargin and topMargin.
        switch (constraint.type) {
            case 2:
                right = constraint;
                bottomMargin = new Float32Property(this);
                baseline = new CenteredAnchor(this);
                centerPoint = constraint;
                return;
            case 7:
                centerY = constraint;
                return;
            case 9:
                this.left = constraint;
                leftMargin = new FloatRatioAttribute(this);
                rightMargin = constraint;
                topMargin = new BottomConstraint(this);
                return;
            case 10:
                bottomAnchor = constraint;
                return;
            case 11:
                right = constraint;
                bottomMargin = new Float32Property(this);
                baseline = constraint;
                centerPoint = new ConstraintWidth(this);
                return;
            case 12:
                centerX = constraint;
                return;
            case 18:
                heightAnchor = constraint;
                return;
            case 19:
                this.left = constraint;
                leftMargin = constraint;
                rightMargin = new ConstraintDimension(this);
                topMargin = new BottomConstraint(this);
                return;
            case 21:
                topAnchor = constraint;
                return;
            case 24:
                this.left = constraint;
                leftMargin = new FloatRatioAttribute(this);
                rightMargin = new ConstraintDimension(this);
                topMargin = constraint;
                return;
            case 26:
                startAnchor = constraint;
                return;
            case 32:
                right = constraint;
                bottomMargin = constraint;
                baseline = new CenteredAnchor(this);
                centerPoint = new ConstraintWidth(this);
                return;
            case 34:
                endAnchor = constraint;
                return;
            case 63:
                widthAnchor = constraint;
                return;
            default:
                throw new IllegalStateException("Unexpected constraint type.");
        }
    }
}
