package app.render;

/**
 * How images are resampled on export: whether they are, and the resolution in dots per inch
 * (150 until set; it must stay positive) above which an image is brought down.
 */
public final class ChartDefaults implements Cloneable {
    public boolean enabled = true;
    public int defaultSize = 150;
}
