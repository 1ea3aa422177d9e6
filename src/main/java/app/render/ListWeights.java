package app.render;

public final class ListWeights {
    public static int[] levelIds = {4, 5, 6, 7, 8, 9};
    /**
     * Same length as levelIds, six entries, all zero.
     */
    public static int[] zeroLevels = new int[levelIds.length];
    public static int[] selectedLevels = levelIds;
    /**
     * savedLevels and selectedLevels are the levelIds array itself, so a change to one shows in
     * all three.
     */
    public static int[] savedLevels = selectedLevels;
    public static int[] emptyLevels = zeroLevels;
    public static BorderStyle[] nullWeights = new BorderStyle[selectedLevels.length];
    public static BorderStyle[] halfWeights = {newScale(50.0d), newScale(50.0d), newScale(50.0d), newScale(50.0d), newScale(50.0d), newScale(50.0d)};
    public static BorderStyle[] altWeights = {newPercent(5.0d), newPercent(55.0d), newPercent(78.0d), newPercent(15.0d), newPercent(70.0d), newPercent(30.0d)};
    public static BorderStyle[] defaultWeights = {newPercent(88.5d), newPercent(55.0d), newPercent(78.0d), newPercent(92.5d), newPercent(70.0d), newPercent(30.0d)};

    /**
     * Both helpers take a percentage, e.g. 50.0 gives 0.5 and 88.5 gives 0.885.
     */
    public static BrightnessTransform newScale(double value) {
        return new BrightnessTransform(value / 100.0d);
    }

    public static ScaleFilter newPercent(double value) {
        return new ScaleFilter(value / 100.0d);
    }

    /** Colour id that stands for the automatic (series) colour. */
    public static final int AUTO = -1;

    /** The colour's lightness multiplied by the percentage: fixed(25.0) keeps a quarter of it. */
    public static NumericNode fixed(double percent) {
        NumericNode node = new ScaledTransform2();
        node.value = percent / 100.0d;
        return node;
    }

    /** The colour's lightness raised by the percentage: relative(25.0) adds 0.25. */
    public static NumericNode relative(double percent) {
        NumericNode node = new OffsetFormula();
        node.value = percent / 100.0d;
        return node;
    }

    /** The colour with its alpha set to the percentage: fromValue(75.0) gives 75 % opacity. */
    public static NumericNode fromValue(double percent) {
        NumericNode node = new AlphaEffect2();
        node.value = percent / 100.0d;
        return node;
    }
}
