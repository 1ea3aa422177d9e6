/*
 * Stores chart series style properties under small integer keys in a Scope, whose outer provider
 * supplies the keys this style does not set itself. The typed getters read through getRaw, while
 * equals, hashCode and the presence checks in copy look only at the style's own dictionary.
 * buildSeries turns the style into a StrokeStyle2: it first points the outer provider at a
 * data-point style taken from the helper, then resolves the fill source, line width, dash stops,
 * cap and join modes, margins and scale. The interface getters read fields of the inner and outer
 * margin objects or of the data source, so those properties must be set or inherited before they
 * are called.
 */
package app.render;

import doc.util.Strings;
import app.core.Brush;
import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.LayoutPair;
import app.core.MathUtil;
import app.core.StringDictionary;
import app.core.StrokeStyle2;

/**
 * Chart series style properties.
 */
public class ChartStyle extends TextBase implements RenderState4 {
    // Dash arrays selected by the gradient type.
    public static float[] THIRD_STOPS = {0.0f, 0.33333334f, 0.6666667f, 1.0f};
    public static float[] HALF_STOPS = {0.0f, 1.0f};
    public static float[] WIDE_STOPS = {0.0f, 0.6f, 0.8f, 1.0f};
    public static float[] NARROW_STOPS = {0.0f, 0.2f, 0.4f, 1.0f};
    public static float[] SIXTH_STOPS = {0.0f, 0.16666667f, 0.33333334f, 0.6666667f, 0.8333333f, 1.0f};

    // The default provider for properties inheritance.
    public static Chainable DEFAULT_PROVIDER = new PropertyCarrier(DefaultStyles3.INSTANCE);

    /**
     * Own property storage; its outer link decides where unset keys resolve, and buildSeries
     * rebinds that link.
     */
    public Scope props;

    /**
     * Every new style starts with the shared default provider as its fallback for unset keys.
     */
    public ChartStyle() {
        this.props = new Scope();
        this.props.outer = DEFAULT_PROVIDER;
    }

    /**
     * Creates a clone of this instance.
     *
     * @return the clone of this instance.
     */
    public final ChartStyle copy() {
        // The fresh style begins with the default fallback, and the props copy then replaces its
        // whole scope.
        ChartStyle style = new ChartStyle();
        if (this.props != null) {
            style.props = this.props.copy();
        }
        // Keys 9, 5, 7, 8 and 10 are tested on the own dictionary only, then re-stored from values
        // read through lookup, so the copy holds its own entries for them.
        if (this.getProperty(9) != null) {
            style.setProperty(9, this.getSource2().copy());
        }
        if (this.getProperty(5) != null) {
            // The fill key stores the fill's parent, not the fill itself.
            style.setProperty(5, this.getFill().getParent());
        }
        if (this.getProperty(7) != null) {
            // Margins are rebuilt field by field; size mode, align mode and kind are the three
            // values carried over.
            ShapeSpec margins = this.getInnerMargin();
            ExtendedFo newMargins = new ExtendedFo();
            newMargins.sizeMode = margins.sizeMode;
            newMargins.alignMode = margins.alignMode;
            newMargins.kind = margins.kind;
            style.setProperty(7, newMargins);
        }
        if (this.getProperty(8) != null) {
            ShapeSpec margins2 = this.getOuterMargin();
            DefaultLayoutConfig newMargins2 = new DefaultLayoutConfig();
            newMargins2.sizeMode = margins2.sizeMode;
            newMargins2.alignMode = margins2.alignMode;
            newMargins2.kind = margins2.kind;
            style.setProperty(8, newMargins2);
        }
        if (this.getProperty(10) != null) {
            style.setProperty(10, this.copyAttributes());
        }
        return style;
    }

    /**
     * Sets a series style property with the specified key.
     *
     * @param key Property key.
     * @param value Property value.
     */
    public final void setProperty(int key, Object value) {
        // Writes only to this style's own dictionary; the outer provider is not touched.
        this.props.dictionary.put(key, value, false);
    }

    /**
     * Returns a series style property with the specified key.
     *
     * @param key Property key.
     *
     * @return the property with the specified key.
     */
    public final Object getProperty(int key) {
        // Returns null for keys not set on this style itself, even when the fallback provides
        // them; getRaw gives the resolved value.
        return this.props.dictionary.get(key);
    }

    /**
     * Builds series style.
     *
     * @param helper The conditional formatting helper.
     *
     * @return the series style.
     */
    public final StrokeStyle2 buildSeries(ShapeState helper) {
        // The helper's data-point style becomes this style's fallback, and the rebinding stays
        // after the call, so later getRaw reads also fall through to that data point.
        ChartStyle dataPoint = helper.parent.newRunFromStyle(helper);
        this.props.outer = new PropertyCarrier(dataPoint.props);
        ChartData points = this.getSource2();
        // Source resolution order: this style, then the data-point style, then a new
        // PassThroughFilter when neither has one.
        if (points == null) {
            points = dataPoint.getSource2();
            if (points == null) {
                points = new PassThroughFilter();
            }
        }
        Brush effect = points.createDefaultStyle(helper);
        // A transparent brush means nothing is stroked, so the caller gets null instead of a
        // stroke.
        if (effect.isTransparent()) {
            return null;
        }
        double lineWidth = this.getLineWidth();
        // A zero resolved width falls back to the data-point style's width.
        if (MathUtil.isZero(lineWidth)) {
            lineWidth = dataPoint.getLineWidth();
        }
        StrokeStyle2 newObject = new StrokeStyle2(effect, (float) lineWidth);
        // Gradient type picks the stop array: 0 HALF_STOPS, 1 THIRD_STOPS, 2 WIDE_STOPS, 3
        // NARROW_STOPS, 4 SIXTH_STOPS; any other value throws before a stroke is returned.
        switch (this.getGradientType()) {
            case 0: {
                newObject.setDashArray(HALF_STOPS);
                break;
            }
            case 1: {
                newObject.setDashArray(THIRD_STOPS);
                break;
            }
            case 2: {
                newObject.setDashArray(WIDE_STOPS);
                break;
            }
            case 3: {
                newObject.setDashArray(NARROW_STOPS);
                break;
            }
            case 4: {
                newObject.setDashArray(SIXTH_STOPS);
                break;
            }
            default: {
                throw new IllegalArgumentException();
            }
        }
        // Layout mode 0 sets cap, join and composite mode all to 2, mode 1 sets them to 0, 1 and
        // 1, mode 2 sets all to 0; other modes throw.
        switch (this.getLayoutMode()) {
            case 0: {
                newObject.lineCap = 2;
                newObject.lineJoin = 2;
                newObject.compositeMode = 2;
                break;
            }
            case 1: {
                newObject.lineCap = 0;
                newObject.lineJoin = 1;
                newObject.compositeMode = 1;
                break;
            }
            case 2: {
                newObject.lineCap = 0;
                newObject.lineJoin = 0;
                newObject.compositeMode = 0;
                break;
            }
            default: {
                throw new IllegalArgumentException();
            }
        }
        LayoutPair transform = newObject.transform;
        // The same layout mode is read again to set the transform's columns, mapping 0 to 2, 1 to
        // 0 and 2 to 1.
        switch (this.getLayoutMode()) {
            case 0: {
                transform.columns = 2;
                break;
            }
            case 1: {
                transform.columns = 0;
                break;
            }
            case 2: {
                transform.columns = 1;
                break;
            }
            default: {
                throw new IllegalArgumentException("Parameter name: type");
            }
        }
        // Key 4 must resolve to a Boolean; a null value fails when unboxed.
        newObject.kind = (boolean) this.getRaw(4) ? 1 : 0;
        // The fill must resolve to a non-null ScopeNode, since attach is called on it
        // unconditionally.
        this.getFill().attach(newObject);
        // Scale is the resolved width divided by 12700, e.g. a width of 25400 gives 2.0; getWeight
        // uses the same divisor.
        newObject.transform.scale = (float) (lineWidth / 12700.0);
        // Each margin is optional; a present one is converted to a config and stored as the
        // primary or secondary transform entry.
        if (this.getInnerMargin() != null) {
            newObject.transform.primary = this.getInnerMargin().toConfig();
        }
        if (this.getOuterMargin() != null) {
            newObject.transform.secondary = this.getOuterMargin().toConfig();
        }
        return newObject;
    }

    /**
     * Equal only for the same type with equal own values for keys 0 to 10; inherited values are
     * not compared, and the loop stops at the first difference.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!Strings.isSameType(this, obj)) {
            return false;
        }
        ChartStyle other = (ChartStyle) obj;
        final int[] keys = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        boolean flag = true;
        for (int i = 0, length = keys.length; i < length; ++i) {
            switch (keys[i]) {
                case 0: {
                    flag &= Strings.objectsEqual(this.getProperty(0), other.getProperty(0));
                    break;
                }
                case 1: {
                    flag &= Strings.objectsEqual(this.getProperty(1), other.getProperty(1));
                    break;
                }
                case 2: {
                    flag &= Strings.objectsEqual(this.getProperty(2), other.getProperty(2));
                    break;
                }
                case 3: {
                    flag &= Strings.objectsEqual(this.getProperty(3), other.getProperty(3));
                    break;
                }
                case 4: {
                    flag &= Strings.objectsEqual(this.getProperty(4), other.getProperty(4));
                    break;
                }
                case 5: {
                    flag &= Strings.objectsEqual(this.getProperty(5), other.getProperty(5));
                    break;
                }
                case 6: {
                    flag &= Strings.objectsEqual(this.getProperty(6), other.getProperty(6));
                    break;
                }
                case 7: {
                    flag &= Strings.objectsEqual(this.getProperty(7), other.getProperty(7));
                    break;
                }
                case 8: {
                    flag &= Strings.objectsEqual(this.getProperty(8), other.getProperty(8));
                    break;
                }
                case 9: {
                    flag &= Strings.objectsEqual(this.getProperty(9), other.getProperty(9));
                    break;
                }
                case 10: {
                    flag &= Strings.objectsEqual(this.getProperty(10), other.getProperty(10));
                    break;
                }
            }
            if (!flag) {
                break;
            }
        }
        return flag;
    }

    /**
     * Enabling with a type-3 source removes the own entry so the source resolves through the
     * fallback; if that inherited source has no owner, it takes the removed source's owner.
     * Disabling stores a PassThroughFilter as the own source.
     */
    @Override
    public final void setEnabled(boolean value) {
        if (value) {
            if (this.getSource2() != null && this.getSource2().getType() == 3) {
                PictureShape2 owner = this.getSource2().owner;
                this.props.dictionary.remove(9);
                if (this.getSource2() != null && this.getSource2().owner == null) {
                    this.getSource2().owner = owner;
                }
            }
        } else {
            this.setProperty(9, new PassThroughFilter());
        }
    }

    /**
     * The margin getters read the resolved inner or outer margin and fail when neither this style
     * nor its fallback supplies one.
     */
    @Override
    public final int getWidth() {
        return this.getOuterMargin().kind;
    }

    /**
     * XOR of the own values for keys 0 to 10, the same values equals compares, so equal styles
     * hash alike; key order does not change the result.
     */
    @Override
    public int hashCode() {
        final int[] keys = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        int hash = 0;
        for (int i = 0, length = keys.length; i < length; ++i) {
            hash ^= ((this.getProperty(keys[i]) != null) ? this.getProperty(keys[i]).hashCode() : 0);
        }
        return hash;
    }

    @Override
    public final int getDepth() {
        return this.getInnerMargin().kind;
    }

    @Override
    public final int getCount() {
        return this.getOuterMargin().alignMode;
    }

    @Override
    public final int getMode() {
        return this.getOuterMargin().sizeMode;
    }

    @Override
    public final int getFlags() {
        return this.getInnerMargin().alignMode;
    }

    @Override
    public final int getIndex() {
        return this.getInnerMargin().sizeMode;
    }

    @Override
    public final int getLimit() {
        // Only a fill at depth 1 is treated as a DashStyle and yields its style index; any other
        // fill gives 0.
        return (this.getFill().getDepth() == 1) ? ((DashStyle) this.getFill()).styleIndex : 0;
    }

    public final int getSize() {
        return this.props.size();
    }

    public final DefaultLayoutConfig getOuterMargin() {
        return (DefaultLayoutConfig) this.getRaw(8);
    }

    public final ExtendedFo getInnerMargin() {
        return (ExtendedFo) this.getRaw(7);
    }

    public final int getStyleIndex() {
        return (int) this.getRaw(6);
    }

    public final ScopeNode getFill() {
        return (ScopeNode) this.getRaw(5);
    }

    public final int getGradientType() {
        return (int) this.getRaw(2);
    }

    public final double getScale() {
        return (double) this.getRaw(1);
    }

    public final double getLineWidth() {
        return (double) this.getRaw(0);
    }

    public final void setStyleIndex(final int value) {
        this.setProperty(6, value);
    }

    /**
     * Resolves a key through Scope.lookup; the typed getters cast the result, so a missing
     * primitive property fails on unboxing.
     */
    public final Object getRaw(final int key) {
        return this.props.lookup(key);
    }

    public final int getLayoutMode() {
        return (int) this.getRaw(3);
    }

    /**
     * Does nothing when no source resolves; otherwise forwards the fill to the source.
     */
    public final void applyFill(final FillStyle effect) {
        if (this.getSource2() != null) {
            this.getSource2().onPointsChanged(effect);
        }
    }

    public final void setLineWidth(final double value) {
        this.setProperty(0, value);
    }

    public final ChartData getSource2() {
        return (ChartData) this.getRaw(9);
    }

    /**
     * The source getters need a resolved data source and fail when key 9 resolves to null.
     */
    @Override
    public final DrColor getSource() {
        return this.getSource2().getTitle();
    }

    @Override
    public final byte[] getBytes() {
        return this.getSource2().getRawData();
    }

    @Override
    public final double getAlpha() {
        return this.getSource2().getMinValue();
    }

    @Override
    public final DrColor getTarget() {
        return this.getSource2().getMaxValue();
    }

    /**
     * A missing source counts as enabled; only a source of type 3 counts as disabled.
     */
    @Override
    public final boolean isEnabled() {
        return this.getSource2() == null || this.getSource2().getType() != 3;
    }

    /**
     * Negative values are rejected; others are converted with toEmu and stored as the own line
     * width.
     */
    @Override
    public final void setScale(final double value) {
        if (value < 0.0) {
            throw new IllegalArgumentException("Parameter name: value");
        }
        this.setLineWidth(DateParseHelper.toEmu(value));
    }

    @Override
    public final int getHeight() {
        return this.getStyleIndex();
    }

    @Override
    public final int getOffset() {
        return this.getGradientType();
    }

    /**
     * Source type 0 gives 2 when its geometry fill is a PositionedElement and 3 otherwise, type 4
     * gives 1, and every other type gives 0.
     */
    @Override
    public final int getStride() {
        switch (this.getSource2().getType()) {
            case 0: {
                return (((ShapeGeometry) this.getSource2()).getFill() instanceof PositionedElement) ? 2 : 3;
            }
            case 4: {
                return 1;
            }
            default: {
                return 0;
            }
        }
    }

    @Override
    public final double getWeight() {
        return this.getLineWidth() / 12700.0;
    }

    @Override
    public final int getLength() {
        return this.getLayoutMode();
    }

    @Override
    public StringDictionary getAttributes() {
        return (StringDictionary) this.getRaw(10);
    }

    /**
     * Property provider taken from the style table entry of a shape.
     */
    public static final class Snapshot implements Chainable, Cloneable {
        /**
         * The same Scope object as the style chosen in the constructor, held by reference.
         */
        public Scope props;

        /**
         * Initializes a new instance based on the specified context.
         *
         * @param context The context.
         */
        public Snapshot(final PictureShape2 context) {
            // The context's parent element must be a LayoutHost; its renderer's text properties
            // hold the one-based style id in span.
            final LayoutHost shape = (LayoutHost) context.parentElement;
            int shapeId = shape.getRenderer().ensureTextProps().span;
            final TextStyleSet styles = ((Document2) context.getDocument()).theme;
            final ChartStyle properties;
            // With a zero id or no theme a fresh ChartStyle is used; otherwise, e.g., span 3 reads
            // theme entry 2.
            if (shapeId != 0 && styles != null) {
                // Style ids are one-based.
                shapeId--;
                properties = styles.getTextProperty(shapeId);
            } else {
                properties = new ChartStyle();
            }
            // The text properties' fill is pushed into the chosen style's source before its scope
            // is taken.
            properties.applyFill(shape.getRenderer().ensureTextProps().properties);
            this.props = properties.props;
        }

        /**
         * Creates a clone of this instance.
         *
         * @return the clone of this instance.
         */
        @Override
        public final Chainable copyChain() {
            // Object.clone copies fields shallowly, so the scope is then replaced by its own copy
            // to keep the clone apart from this snapshot.
            Snapshot newObject;
            try {
                newObject = (Snapshot) this.clone();
            } catch (CloneNotSupportedException e) {
                // The class implements Cloneable, so this only converts the checked exception.
                throw new IllegalStateException(e);
            }
            if (this.props != null) {
                newObject.props = this.props.copy();
            }
            return newObject;
        }

        /**
         * Gets {@link Scope} instance.
         *
         * @return the {@link Scope} instance.
         */
        @Override
        public final Scope getScope() {
            // Returns the live scope, not a copy; changes through it reach the style scope it
            // shares.
            return this.props;
        }
    }
}
