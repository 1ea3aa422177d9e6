/*
 * Holds chart and drawing style options as public fields that callers set and read directly. The
 * constructor only sets defaults, and every field it does not touch starts at Java's default of
 * null, zero or false.
 */
package app.render;

public final class ChartOptions {
    public String titleText;
    public String subtitleText;
    public String axisText;
    public BorderSet3 fillStyle;
    public ColorStyle2 lineStyle;
    public String wallColor;
    public String floorColor;
    public String plotColor;
    public String plotStyle;
    public DashStyleInfo layout;
    public String defaultLabel;
    public String labelFormat2;
    public boolean autoScale;
    public String defaultName;
    public boolean enabled;
    public boolean visible;
    public boolean locked;
    public double marginTop;
    public double marginBottom;
    public double marginLeft;
    public double marginRight;
    public String footerText;
    public String headerText;
    public String captionText;
    public int level;
    public int columnCount;
    public int rowCount;
    public String fontName;
    public String fontSize;
    public String fontStyle;
    public String fontFamily;
    public String labelFormat;
    public String fontColor;
    public String colorScheme;
    public String gridStyle;
    public String dashStyle;
    public String markerStyle;
    public String markerColor;
    public String borderColor;
    public String borderStyle;
    public int majorUnit;
    public int minorUnit;
    public int gapWidth;
    public int overlap;
    public String seriesName;
    public String legendText;
    public String seriesStyle;
    public String legendPosition;
    public String legendStyle;
    public String tickStyle;
    public String tickLabel;
    public String dataLabelPosition;

    public ChartOptions() {
        // Each instance starts with its own fill and line style objects, so editing them on one
        // options object does not affect another.
        this.fillStyle = new BorderSet3();
        this.lineStyle = new ColorStyle2();
        // layout stays null until a caller assigns one.
        this.layout = null;
        // Both label fields start as "paragraph". autoScale starts true while enabled and hidden
        // start false.
        this.defaultLabel = "paragraph";
        this.labelFormat2 = "paragraph";
        this.autoScale = true;
        this.defaultName = null;
        this.enabled = false;
        // Both units start at 1, and gapWidth and overlap start at 0. Margins, counts and level
        // are left at 0.
        this.majorUnit = 1;
        this.minorUnit = 1;
        this.gapWidth = 0;
        this.overlap = 0;
        this.hidden = false;
    }

    /**
     * Declared after the constructor, which still assigns it false; Java lets a field appear
     * anywhere in the class body.
     */
    public boolean hidden;
    // Graphic properties of a drawing's style: draw:fill-color's opacity and the background
    // transparency, the stroke opacity, the shadow (draw:shadow, its color and opacity), the
    // extrusion color (draw:secondary-fill-color), the horizontal relation and style:run-through.
    public String opacity;
    public String transparency;
    public String strokeOpacity;
    public String shadowType;
    public String shadowColor;
    public String shadowOpacity;
    public String secondaryFill;
    public String horizontalRel;
    public String runThrough;
}
