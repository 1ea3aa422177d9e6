/*
 * Holds static lookup tables that pair chart option keywords with integer codes, all built once in
 * the static initializer from parallel key and code arrays, where the key at position i gets the
 * code at position i. The name accessors turn a code back into its keyword and pass an
 * empty-string default to the map; the value accessors turn a keyword into a code with a default
 * of 1. The tables are filled during class initialisation, so they are ready before any accessor
 * can run.
 */
package app.render;

import app.core.PropertyMap;

public final class ChartOptionValues {
    /**
     * Codes follow the key order, so "b" is 0 and "t" is 3; the same pairing is used for
     * axisPosition.
     */
    public static PropertyMap legendPosition;
    public static PropertyMap barDirection;
    public static PropertyMap groupingType;
    public static PropertyMap dispUnits;
    public static PropertyMap crossBetween;
    public static PropertyMap crosses;
    public static PropertyMap dataLabelPosition;
    public static PropertyMap blanksAs;
    public static PropertyMap axisDirection;
    public static PropertyMap axisPosition;
    public static PropertyMap errBarType;
    public static PropertyMap errValType;
    public static PropertyMap textAlign;
    public static PropertyMap layoutMode;
    public static PropertyMap layoutTarget;
    public static PropertyMap overlayPosition;
    public static PropertyMap markerSymbol;
    public static PropertyMap ofPieType;
    public static PropertyMap orientation;
    public static PropertyMap stackMode;
    public static PropertyMap radarStyle;
    public static PropertyMap scatterStyle;
    public static PropertyMap shapeType;
    public static PropertyMap sizeRepresents;
    public static PropertyMap labelType;
    public static PropertyMap tickLabelPosition;
    public static PropertyMap majorTickMark;
    public static PropertyMap timeUnit;
    public static PropertyMap trendlineKind;

    /**
     * Valid codes are 1 to 3 (days, months, years); any other code, such as 0, falls back to the
     * empty-string default.
     */
    public static String timeUnitName(int value) {
        return timeUnit.getStringOrDefault(value, "");
    }

    /**
     * Codes run from 0 ("auto") to 4 ("val"); other codes use the empty-string default.
     */
    public static String labelTypeName(int value) {
        return labelType.getStringOrDefault(value, "");
    }

    public static String sizeRepresentsName(int value) {
        return sizeRepresents.getStringOrDefault(value, "");
    }

    public static String scatterStyleName(int value) {
        return scatterStyle.getStringOrDefault(value, "");
    }

    public static String radarStyleName(int value) {
        return radarStyle.getStringOrDefault(value, "");
    }

    public static String ofPieTypeName(int value) {
        return ofPieType.getStringOrDefault(value, "");
    }

    /**
     * Codes 0, 1 and 2 give "gap", "span" and "zero"; other codes use the empty-string default.
     */
    public static String blanksAsName(int value) {
        return blanksAs.getStringOrDefault(value, "");
    }

    /**
     * Reads groupingType, so code 2 gives "stacked" and code 3 gives "standard".
     */
    public static String groupingName(int value) {
        return groupingType.getStringOrDefault(value, "");
    }

    /**
     * An unknown key gives 1, which is the same code as "factor", so a missing mode reads the same
     * as an explicit "factor".
     */
    public static int layoutModeValue(String key) {
        return layoutMode.getIntOrDefault(key, 1);
    }

    /**
     * An unknown key gives 1, which is the code for "days", so unrecognised units read as days.
     */
    public static int timeUnitValue(String key) {
        return timeUnit.getIntOrDefault(key, 1);
    }

    static {
        legendPosition = ChartWriter.buildMap(new String[]{"b", "l", "r", "t"}, new int[]{0, 1, 2, 3});
        barDirection = ChartWriter.buildMap(new String[]{"bar", "col"}, new int[]{0, 1});
        groupingType = ChartWriter.buildMap(new String[]{"clustered", "percentStacked", "stacked", "standard"}, new int[]{0, 1, 2, 3});
        // These codes start at 1 rather than 0, so "billions" is 1 and "trillions" is 9.
        dispUnits = ChartWriter.buildMap(new String[]{"billions", "hundredMillions", "hundreds", "hundredThousands", "millions", "tenMillions", "tenThousands", "thousands", "trillions"}, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9});
        crossBetween = ChartWriter.buildMap(new String[]{"between", "midCat"}, new int[]{0, 1});
        crosses = ChartWriter.buildMap(new String[]{"autoZero", "max", "min"}, new int[]{0, 1, 2});
        // These codes also start at 1: "b" is 1 and "t" is 9.
        dataLabelPosition = ChartWriter.buildMap(new String[]{"b", "bestFit", "ctr", "inBase", "inEnd", "l", "outEnd", "r", "t"}, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9});
        blanksAs = ChartWriter.buildMap(new String[]{"gap", "span", "zero"}, new int[]{0, 1, 2});
        axisDirection = ChartWriter.buildMap(new String[]{"x", "y"}, new int[]{0, 1});
        // The side of the plot area an axis is drawn on; left and right are the vertical edges.
        axisPosition = ChartWriter.buildMap(new String[]{"b", "l", "r", "t"}, new int[]{0, 1, 2, 3});

        errBarType = ChartWriter.buildMap(new String[]{"both", "minus", "plus"}, new int[]{0, 1, 2});
        errValType = ChartWriter.buildMap(new String[]{"cust", "fixedVal", "percentage", "stdDev", "stdErr"}, new int[]{0, 1, 2, 3, 4});
        // Codes start at 1, so "ctr" is 1 and "r" is 3.
        textAlign = ChartWriter.buildMap(new String[]{"ctr", "l", "r"}, new int[]{1, 2, 3});
        layoutMode = ChartWriter.buildMap(new String[]{"edge", "factor"}, new int[]{0, 1});
        layoutTarget = ChartWriter.buildMap(new String[]{"inner", "outer"}, new int[]{0, 1});
        // Codes start at 1: "b" is 1 and the two-letter "tr" is 5.
        overlayPosition = ChartWriter.buildMap(new String[]{"b", "l", "r", "t", "tr"}, new int[]{1, 2, 3, 4, 5});
        markerSymbol = ChartWriter.buildMap(new String[]{"circle", "dash", "diamond", "dot", "none", "picture", "plus", "square", "star", "triangle", "x"}, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11});
        ofPieType = ChartWriter.buildMap(new String[]{"bar", "pie"}, new int[]{0, 1});
        orientation = ChartWriter.buildMap(new String[]{"maxMin", "minMax"}, new int[]{0, 1});
        ChartWriter.buildMap(new String[]{"default", "landscape", "portrait"}, new int[]{0, 1, 2});
        stackMode = ChartWriter.buildMap(new String[]{"stack", "stackScale", "stretch"}, new int[]{0, 1, 2});
        radarStyle = ChartWriter.buildMap(new String[]{"filled", "marker", "standard"}, new int[]{0, 1, 2});
        scatterStyle = ChartWriter.buildMap(new String[]{"line", "lineMarker", "marker", "none", "smooth", "smoothMarker"}, new int[]{0, 1, 2, 3, 4, 5});
        shapeType = ChartWriter.buildMap(new String[]{"box", "cone", "coneToMax", "cylinder", "pyramid", "pyramidToMax"}, new int[]{0, 1, 2, 3, 4, 5});
        sizeRepresents = ChartWriter.buildMap(new String[]{"area", "w"}, new int[]{0, 1});
        labelType = ChartWriter.buildMap(new String[]{"auto", "cust", "percent", "pos", "val"}, new int[]{0, 1, 2, 3, 4});
        tickLabelPosition = ChartWriter.buildMap(new String[]{"high", "low", "nextTo", "none"}, new int[]{0, 1, 2, 3});
        // The codes do not follow key order here: "none" is 3 and "out" is 2, so a code cannot be
        // derived from the key's position.
        majorTickMark = ChartWriter.buildMap(new String[]{"cross", "in", "none", "out"}, new int[]{0, 1, 3, 2});
        timeUnit = ChartWriter.buildMap(new String[]{"days", "months", "years"}, new int[]{1, 2, 3});
        trendlineKind = ChartWriter.buildMap(new String[]{"exp", "linear", "log", "movingAvg", "poly", "power"}, new int[]{0, 1, 2, 3, 4, 5});
    }
}
