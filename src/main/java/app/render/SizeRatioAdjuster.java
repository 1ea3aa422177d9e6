package app.render;

/**
 * If the first value is larger than the second times the ratio, sets it to
 * that product; otherwise sets the second value to the first divided by the
 * ratio.
 */
public final class SizeRatioAdjuster extends ChildPairVisitor {
    /**
     * Ratio is the largest allowed first-to-second ratio.
     */
    public SizeRatioAdjuster(float maxRatio) {
        this.ratio = maxRatio;
    }

    public float ratio;

    @Override
    public final boolean isTerminal() {
        return true;
    }

    @Override
    public final void visitPair(ScalarProperty first,
        ScalarProperty second) {
        float newSize = first.getClamped();
        float newDim2 = second.getClamped();

        // Ratio 2: first 10 and second 4 make first 8; first 6 and second 4 make second 3.
        if (newSize > newDim2 * ratio) {
            first.setValue(newDim2 * ratio);
        } else {
            second.setValue(newSize / ratio);
        }
    }
}
