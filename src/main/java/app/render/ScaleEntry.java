package app.render;

import app.core.DoubleDictionary;

/**
 * The value that values linked by ratios share: each of them reads factor times its own weight.
 */
public final class ScaleEntry {
    public float factor;
    public DoubleDictionary weights = new DoubleDictionary();
}
