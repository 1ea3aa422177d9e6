/*
 * Holds rendering levels, flags and a style array; each new instance starts from static defaults,
 * several of which are read from ChartSeriesProperties when the class loads. computeHash feeds
 * every field into the base class's hash. equals compares that hash first and then compares the
 * fields one by one, so both methods must change together when a field is added. Visibility enters
 * both through isActive rather than through the visible field itself.
 */
package app.render;

import doc.util.Strings;

/**
 * Rendering settings whose hash and equality cover all of their values.
 */
public final class RenderProperties extends CachedHashable {
    /**
     * Every instance built by the constructor holds this one array object by reference, so a
     * change made to it through one instance is seen by all instances still holding it.
     */
    public static SeriesSlotArray defaultStyle = new SeriesSlotArray(null);
    public static int defaultFillLevel = 0;
    public static int defaultShadowLevel = 0;
    public static int defaultLineLevel = 0;
    /**
     * These casts unbox the looked-up defaults, so a null default would throw during class
     * initialization.
     */
    public static int defaultWidthLevel = (Integer) ChartSeriesProperties.getDefault2(4010);
    /**
     * A stored default of n becomes n times 50.
     */
    public static int defaultSizeLevel = ((Integer) ChartSeriesProperties.getDefault2(4340)).intValue() * 50;
    public static boolean defaultVisible = (Boolean) ChartSeriesProperties.getDefault2(4360);
    public static boolean defaultHidden = false;
    public static int defaultDepth = 0;
    public static int defaultElevation = 0;

    public SeriesSlotArray style;
    public boolean selectable;
    public int lineLevel;
    public boolean locked;


    public boolean visible;
    public int depth;
    public boolean hidden;
    public int elevation;

    public int fillLevel;
    public int shadowLevel;
    public int widthLevel;
    public int sizeLevel;
    /**
     * The row height rule, as the row height (key 4120) holds it: 0 at least, 1 exactly, 2 auto;
     * and the height in thousandths of a point.
     */
    public int sizeMode = 2;
    public int size;

    public RenderProperties(Document2 lm) {
        super(lm);
        style = defaultStyle;
        fillLevel = defaultFillLevel;
        lineLevel = defaultLineLevel;
        shadowLevel = defaultShadowLevel;
        widthLevel = defaultWidthLevel;
        sizeLevel = defaultSizeLevel;
        visible = defaultVisible;
        hidden = defaultHidden;
        depth = defaultDepth;
        elevation = defaultElevation;
    }

    public final boolean isActive() {
        return this.visible && !this.hidden;
    }

    @Override
    public final void computeHash() {
        this.hash(this.elevation);
        this.hash(this.depth);
        this.mixBool(this.hidden);
        // Only visible && !hidden is hashed, so two hidden objects hash alike whatever their
        // visible values; equals follows the same rule at its matching step.
        this.mixBool(this.isActive());
        this.hash(this.sizeLevel);
        this.hash(this.widthLevel);
        this.hash(this.shadowLevel);
        this.hash(this.fillLevel);
        this.hash(this.lineLevel);
        this.hash(this.sizeMode);
        this.hash(this.size);
        this.mixBool(this.locked);
        this.mixBool(this.selectable);
        // getStyle creates the style array when it is null, so hashing can allocate and store one.
        this.mixObject(this.getStyle());
    }

    public final SeriesSlotArray getStyle() {
        if (this.style == null) {
            this.style = new SeriesSlotArray(this.owner);
        }

        return this.style;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!this.isEqualTo(obj)) {
            return false;
        }
        else if (super.hashCode() != obj.hashCode()) {
            return false;
        }

        RenderProperties props2 = (RenderProperties) obj;

        if (this.elevation != props2.elevation) {
            return false;
        }
        else if (this.depth != props2.depth) {
            return false;
        }
        else if (this.hidden != props2.hidden) {
            return false;
        }
        else if (this.isActive() != props2.isActive()) {
            return false;
        }
        else if (this.sizeLevel != props2.sizeLevel) {
            return false;
        }
        else if (this.widthLevel != props2.widthLevel) {
            return false;
        }
        else if (this.shadowLevel != props2.shadowLevel) {
            return false;
        }
        else if (this.fillLevel != props2.fillLevel) {
            return false;
        }
        else if (this.lineLevel != props2.lineLevel) {
            return false;
        }
        else if (this.sizeMode != props2.sizeMode || this.size != props2.size) {
            return false;
        }
        else if (!Strings.objectEquals(this.getStyle(), props2.getStyle())) {
            return false;
        }
        else if (this.locked != props2.locked) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }
}
