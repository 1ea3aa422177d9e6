package app.render;

import app.core.StringDictionary;

/**
 * How a chart axis maps values: the logarithm base, the bounds and the direction (0 maxMin,
 * 1 minMax). NaN marks a base or bound that is not set.
 */
public final class AxisScaling {
    public double logBase = Double.NaN;
    public double max = Double.NaN;
    public double min = Double.NaN;
    public int orientation = 1;
    public StringDictionary extensionList;
}
