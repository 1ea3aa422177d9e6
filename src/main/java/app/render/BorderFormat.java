/*
 * Holds one border's style, width, color, spacing, shadow and hidden flags and three text fields.
 * Each value is either stored here or read through the BorderFormat held in a parent IndexedStore5
 * slot. Getters follow the parent when hasParent is true. Setters first call detach, which copies
 * the inherited values in and drops the link, so a write never reaches the parent. Width is stored
 * in eighths of a point unless the style is thick. The static PATTERNS table drives the pattern
 * length, total space and style matching, and moreSignificant ranks two borders by weight and then
 * by color.
 */
package app.render;

import android.graphics.Color;
import doc.util.Strings;
import app.core.DrColor;
import app.core.HashUtil;
import app.core.IntHashMap2;
import app.core.MathUtil;
import app.core.MessageFormatter;

public class BorderFormat extends ReleasableHolder implements Copyable2, Cloneable
{
    /**
     * A shared instance from the no-arg constructor, so it is unstyled and transparent, with
     * isDefault false.
     */
    public static BorderFormat defaultBorder = new BorderFormat();

    /**
     * parent and parentIndex name the slot whose border this one inherits from; see hasParent.
     */
    public IndexedStore5 parent;
    public int parentIndex;

    /**
     * Stored in eighths of a point for styles below 64 and in points for thick styles; getWidth
     * converts.
     */
    public int width;
    public int style;
    public DrColor color = DrColor.transparent;
    public int spacing;
    public boolean shadow;
    public boolean hidden;
    public String label;
    public String alias;
    public String note;
    public boolean isDefault;

    /**
     * Uses the values resolved through the parent, as equalsAttributes does.
     */
    public int hashCode()
    {
        // Each step multiplies by 397 and XORs in the next value; width enters in eighths, so 0.25
        // pt adds 2.
        int hashCode = getStyle();
        hashCode = (397 * hashCode) ^ (int)(getWidth() * 8.0d);
        hashCode = (397 * hashCode) ^ (getColorValue() != null ? getColorValue().value : 0);
        hashCode = (397 * hashCode) ^ (int)getSpacing();
        hashCode = (397 * hashCode) ^ HashUtil.hashBoolean(isShadow());
        hashCode = (397 * hashCode) ^ HashUtil.hashBoolean(isFloating());
        hashCode = (397 * hashCode) ^ (label != null ? label.hashCode() : 0);
        hashCode = (397 * hashCode) ^ (alias != null ? alias.hashCode() : 0);
        hashCode = (397 * hashCode) ^ (note != null ? note.hashCode() : 0);
        hashCode = (397 * hashCode) ^ (isDefault ? 1 : 0);
        return hashCode;
    }
    /**
     * The border's value as a key: borders with the same resolved values give the same id.
     */
    public final int getId()
    {
        return hashCode();
    }

    /**
     * Setting style 3 on a zero-width border gives it 0.25 pt (stored as 2). isDefault ends true
     * only for style 0, after setStyleIndex has cleared it.
     */
    public void setStyle(int value)
    {
        setStyleIndex(value);
        if (value != 0 && MathUtil.isZero(getWidth()))
        {
            setWidth(0.25, true);
        }
        isDefault = this.style == 0;
    }

    public final void setStyleIndex(int value)
    {
        // Detach first so the new style lands on a standalone border instead of being shadowed by
        // the parent.
        detach();
        style = value;
        if (style == 0)
        {
            // Style 0 draws nothing, so the width is zeroed too; setWidth(0) does not change the
            // style back.
            setWidth(0.0, true);
        }
        isDefault = false;
    }

    public BorderFormat()
    {
        reset();
    }

    /**
     * The width is taken in the stored unit (eighths unless thick), and reset is not called, so
     * the other fields keep their initializers.
     */
    public BorderFormat(int style, int width, DrColor color)
    {
        this.style = style;
        this.width = width;
        this.color = color;
    }

    /**
     * Reads every value through parent at index until a setter detaches it.
     */
    public BorderFormat(IndexedStore5 parent, int index)
    {
        this.parent = parent;
        this.parentIndex = index;
    }

    public static BorderFormat createDefault()
    {
        BorderFormat border = new BorderFormat();
        border.isDefault = true;
        return border;
    }

    /**
     * An explicit "no border": style 0 and not flagged default, so it overrides an inherited one.
     */
    public static BorderFormat none()
    {
        return new BorderFormat();
    }

    /**
     * Length of one repeat of the style's pattern at line size size: 0 for no style, 0.75 for
     * styles 2 and 5, the sum of the scaled PATTERNS entries for the patterned styles, 2.5 or 6.75
     * times size for 20 and 21, and otherwise size. For example, style 3 at size 2 gives 2 + 2 + 2
     * = 6.
     */
    public static float patternLength(int style, float size)
    {
        float total = 0.0F;

        switch (style)
        {
            case 0:
                total = 0.0F;
                break;
            case 2:
            case 5:
                total = 0.75F;
                break;
            case 3:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 24:
            case 25:
                float[] dashArray = scaledDashes(style, size);
                for (float dash : dashArray)
                {
                    total += dash;
                }
                break;
            case 20:
                total = size * 2.5F;
                break;
            case 21:
                total = size * 6.75F;
                break;
            default:
                total = size;
                break;
        }

        return total;
    }

    public static IntHashMap2 DASHES;

    /**
     * Per style, the relative entries of its pattern: a non-negative entry is multiplied by the
     * line size, and a negative one stands for a fixed length equal to its magnitude (see
     * scaledDashes).
     */
    public static IntHashMap2 PATTERNS;

    static
    {
        DASHES = new IntHashMap2(0);
        DASHES.addEntry(6, new float[] {
                1.0F,
                1.0F
        }, true);
        DASHES.addEntry(22, new float[] {
                4.0F,
                1.0F
        }, true);
        DASHES.addEntry(7, new float[] {
                4.0F,
                4.0F
        }, true);
        DASHES.addEntry(8, new float[] {
                7.0F,
                3.0F,
                3.0F,
                3.0F
        }, true);
        DASHES.addEntry(9, new float[] {
                6.0F,
                2.0F,
                2.0F,
                2.0F,
                2.0F,
                2.0F
        }, true);
        PATTERNS = new IntHashMap2(0);
        PATTERNS.addEntry(3, new float[] {
                1.0F,
                1.0F,
                1.0F
        }, true);
        PATTERNS.addEntry(10, new float[] {
                1.0F,
                1.0F,
                1.0F,
                1.0F,
                1.0F
        }, true);
        PATTERNS.addEntry(11, new float[] {
                1.0F,
                -0.75F,
                -0.75F
        }, true);
        PATTERNS.addEntry(12, new float[] {
                -0.75F,
                -0.75F,
                1.0F
        }, true);
        PATTERNS.addEntry(14, new float[] {
                1.0F,
                0.5F,
                0.5F
        }, true);
        PATTERNS.addEntry(15, new float[] {
                0.5F,
                0.5F,
                1.0F
        }, true);
        PATTERNS.addEntry(17, new float[] {
                -1.5F,
                1.0F,
                -0.75F
        }, true);
        PATTERNS.addEntry(18, new float[] {
                -0.75F,
                1.0F,
                -1.5F
        }, true);
        PATTERNS.addEntry(13, new float[] {
                -0.75F,
                -0.75F,
                1.0F,
                -0.75F,
                -0.75F
        }, true);
        PATTERNS.addEntry(16, new float[] {
                0.5F,
                0.5F,
                1.0F,
                0.5F,
                0.5F
        }, true);
        PATTERNS.addEntry(19, new float[] {
                -0.75F,
                1.0F,
                -1.5F,
                1.0F,
                -0.75F
        }, true);
        PATTERNS.addEntry(24, new float[] {
                0.25F,
                0.0F,
                1.0F,
                0.0F,
                0.25F
        }, true);
        PATTERNS.addEntry(25, new float[] {
                0.25F,
                0.0F,
                1.0F,
                0.0F,
                0.25F
        }, true);
    }

    /**
     * Returns a fresh array so the shared table stays unchanged. For example, style 11 at size 2
     * gives {2, 0.75, 0.75}, and a style with no entry gives {size}.
     */
    public static float[] scaledDashes(int style, float size)
    {
        float[] dashes = (float[])PATTERNS.get(style);

        if (dashes == null)
            return new float[] { size };

        float[] result = new float[dashes.length];
        System.arraycopy(dashes, 0, result, 0, dashes.length);

        for (int i = 0; i < result.length; i++)
        {
            // Non-negative entries scale with size; negative entries keep their absolute value and
            // do not scale.
            if (result[i] >= 0.0F)
            {
                result[i] *= size;
            }
            else
            {
                result[i] = Math.abs(result[i]);
            }
        }

        return result;
    }

    /**
     * Maps 11, 14 and 17 to their partners 12, 15 and 18; every other style, including those
     * partners, maps to 0, so matchesStyle checks the pairing from both sides.
     */
    public static int pairedStyle(int style)
    {
        switch (style)
        {
            case 11:
                return 12;
            case 14:
                return 15;
            case 17:
                return 18;
            default:
                return 0;
        }
    }

    /**
     * True for a styled line with positive thickness, and also whenever the gap is positive, even
     * with no style.
     */
    public static boolean isVisible(int style, float thickness, float gap)
    {
        return ((style != 0 && thickness > 0.0F) || gap > 0.0F);
    }

    /**
     * Uses getWidthPoints, so a styled border with zero width counts as 0.25 pt.
     */
    public final float getEffectiveWidth()
    {
        return patternLength(getStyle(), (float)getWidthPoints());
    }

    public final boolean isThick()
    {
        // From style 64 up, width is stored in points instead of eighths; getWidth, setWidth and
        // copyFrom all branch on this.
        return getStyle() >= 64;
    }

    public final double getWidthPoints()
    {
        double width = getWidth();

        // A styled border with zero width is measured at the 0.25 pt minimum.
        if (width == 0.0d && hasStyle())
        {
            width = 0.25d;
        }

        return width;
    }

    public final boolean isValidStyle()
    {
        return getStyle() >= 0 && getStyle() <= 0x1b;
    }

    public final int getSortWeight()
    {
        // Styles 6 and 7 always weigh 1. Others multiply the style weight by the stored width
        // (the parent's when inherited), e.g. style 3 at width 8 (1 pt) gives 24.
        if (hasParent())
            return getParent().getSortWeight();
        return (getStyle() == 0x06 || getStyle() == 0x07) ? 1 : getStyleWeight() * width;
    }

    /**
     * Gives each style the weight used by getSortWeight and moreSignificant. Most styles weigh
     * their own number, but 5 weighs 1, 6 weighs 4 and 7 weighs 5; style 0, style 4 and unlisted
     * styles weigh 0.
     */
    public final int getStyleWeight()
    {
        switch (getStyle())
        {
            case 0x01:
                return 1;
            case 0x02:
                return 2;
            case 0x03:
                return 3;
            case 0x05:
                return 1;
            case 0x06:
                return 4;
            case 0x07:
                return 5;
            case 0x08:
                return 8;
            case 0x09:
                return 9;
            case 0x0a:
                return 10;
            case 0x0b:
                return 11;
            case 0x0c:
                return 12;
            case 0x0d:
                return 13;
            case 0x0e:
                return 14;
            case 0x0f:
                return 15;
            case 0x10:
                return 16;
            case 0x11:
                return 17;
            case 0x12:
                return 18;
            case 0x13:
                return 19;
            case 0x14:
                return 20;
            case 0x15:
                return 21;
            case 0x16:
                return 22;
            case 0x17:
                return 23;
            case 0x18:
                return 24;
            case 0x19:
                return 25;
            case 0x1a:
                return 26;
            case 0x1b:
                return 27;
        }
        return 0;
    }

    public int getStyle()
    {
        return hasParent() ? getParent().getStyle() : style;
    }

    /**
     * Converts the stored value to points, so a stored 16 gives 2.0, except for thick styles,
     * whose value is returned as is.
     */
    public double getWidth()
    {
        if (hasParent())
        {
            return getParent().getWidth();
        }

        if (isThick())
            return width;

        return width / 8.0d;
    }

    public boolean isShadow()
    {
        return hasParent() ? getParent().isShadow() : shadow;
    }

    public boolean hasStyle()
    {
        return getStyle() != 0;
    }

    public final void copyFrom(BorderFormat source)
    {
        // Style, width, spacing, color, shadow and hidden come through the source's chain. The
        // text fields are copied as stored. parent is left untouched.
        if (source == null)
            throw new NullPointerException("src");

        parentIndex = source.parentIndex;
        style = source.getStyle();
        // Converts back to the stored unit, so 0.25 pt becomes 2; the int cast truncates any
        // fraction of an eighth.
        width = source.isThick() ? (int)source.getWidth() : (int)(source.getWidth() * 8.0d);
        color = source.getColorValue();
        spacing = (int)source.getSpacing();
        shadow = source.isShadow();
        hidden = source.isFloating();
        label = source.label;
        alias = source.alias;
        note = source.note;
        isDefault = source.isDefault;
    }
    /**
     * A border that its parent's slot holds itself (StyleWrapper stores the border it makes under
     * the key it defers to) has nothing to inherit, and stands alone.
     */
    public final boolean hasParent()
    {
        return parent != null && parent.getValue(parentIndex) != this;
    }

    /**
     * Call only when hasParent is true, because this dereferences parent without a check.
     */
    public final BorderFormat getParent()
    {
        return (BorderFormat)parent.getValue(parentIndex);
    }

    /**
     * The number of PATTERNS entries for the resolved style, or 1 for a style with no pattern.
     */
    public final int getDashCount()
    {
        int style = getStyle();
        float[] dashes = (float[])PATTERNS.get(style);

        if (dashes == null)
            return 1;

        return dashes.length;
    }

    /**
     * Takes hidden from the end of the parent chain, the first border that has no parent of its
     * own.
     */
    public final boolean isFloating()
    {
        BorderFormat root = this;

        while (root.hasParent())
        {
            root = root.getParent();
        }

        return root.hidden;
    }

    /**
     * A value below 0 or above 31 either throws or is clamped to that bound, depending on
     * throwing. The int cast then truncates, so 2.7 is stored as 2.
     */
    public final void setSpacing(double value, boolean throwing)
    {
        if (value < 0)
        {
            if (throwing)
            {
                throw new IllegalArgumentException("Parameter name: distanceFromText");
            }
            else
            {
                value = 0;
            }
        }
        else if (value > 31)
        {
            if (throwing)
            {
                throw new IllegalArgumentException("Parameter name: distanceFromText");
            }
            else
            {
                value = 31;
            }
        }
        detach();
        spacing = (int)value;
    }

    /**
     * Clamps to 0–31 points and throws instead when throwing is set and the value was out of
     * range. The stored value is in eighths unless the style is thick, so 1.5 is stored as 12. A
     * positive width on an unstyled border switches it to style 1; that style is not 0, so
     * setStyleIndex does not call setWidth again.
     */
    public final void setWidth(double value, boolean throwing)
    {
        double actual = MathUtil.clampDouble(value, 0, 31);

        if (actual != value && throwing)
        {
            throw new IllegalArgumentException("Parameter name: lineWidth");
        }

        detach();
        width = isThick() ? MathUtil.toInt(actual) : MathUtil.toInt(actual * 8.0d);
        if (actual > 0 && getStyle() == 0)
        {
            setStyleIndex(0x01);
        }
    }

    /**
     * Compares resolved values, so an inherited border equals a standalone one with the same
     * effective values; any exception is rethrown wrapped in a RuntimeException.
     */
    public final boolean equalsAttributes(BorderFormat other)
    {
        try
        {
            if (Strings.nullSafeEquals(null, other))
                return false;

            if (Strings.nullSafeEquals(this, other))
                return true;

            return getStyle() == other.getStyle() &&
                    getWidth() == other.getWidth() &&
                    getColorValue().equals(other.getColorValue()) &&
                    getSpacing() == other.getSpacing() &&
                    isFloating() == other.isFloating() &&
                    isShadow() == other.isShadow() &&
                    MessageFormatter.isEqual(label, other.label) &&
                    MessageFormatter.isEqual(alias, other.alias) &&
                    MessageFormatter.isEqual(note, other.note) &&
                    isDefault == other.isDefault;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * complementary[0] is an out-parameter, set true when one style is the other's pair, whether
     * 11 is checked against 12 or 12 against 11. An unstyled border or a pattern with one entry
     * returns false at once. Otherwise both borders need the same width and hidden flag and either
     * the same style or paired styles.
     */
    public final boolean matchesStyle(BorderFormat other, boolean[] complementary)
    {
        if (!hasStyle() || (getDashCount() == 1))
        {
            complementary[0] = false;
            return false;
        }
        else
        {
            int thisStyle = getStyle();
            int thatStyle = other.getStyle();
            int thisPaired = pairedStyle(thisStyle);
            int thatPaired = pairedStyle(thatStyle);
            if ((thisPaired == 0) || (thisPaired != thatStyle))
            {
                complementary[0] = (thatPaired != 0) && (thatPaired == thisStyle);
            }
            else
            {
                complementary[0] = true;
            }

            return ((getStyle() == other.getStyle()) || complementary[0]) && (getWidth() == other.getWidth()) && (isFloating() == other.isFloating());
        }
    }

    public final DrColor getColorValue()
    {
        // reading "up the chain" without cloning
        BorderFormat root = this;

        while (root.hasParent())
        {
            root = root.getParent();
        }

        return root.color;
    }

    /**
     * Spacing plus pattern length, with the pattern counted twice when shadowed. For example,
     * spacing 4 with style 3 at 1 pt and shadow on gives 4 + 3 × 2 = 10. An unstyled border takes
     * no space even when spacing is set.
     */
    public final float getTotalSpace()
    {
        float total;
        if (hasStyle())
        {
            float gaps = getEffectiveWidth();
            gaps = isShadow() ? (gaps * 2.0F) : gaps;
            total = (float)getSpacing() + gaps;
        }
        else
        {
            total = 0.0F;
        }
        return total;
    }

    /**
     * The higher sort weight wins, then the higher style weight, then the lower tintRank, then the
     * lower shadeRank, and finally the lower or equal green, which favors a. A null a returns b; b
     * is dereferenced whenever a is not null.
     */
    public static BorderFormat moreSignificant(BorderFormat a, BorderFormat b)
    {
        if (a == null)
            return b;
        if (a.getSortWeight() == b.getSortWeight())
        {
            int sw1 = a.getStyleWeight();
            int sw2 = b.getStyleWeight();
            if (sw1 == sw2)
            {
                int tint1 = a.tintRank();
                int tint2 = b.tintRank();
                if (tint1 == tint2)
                {
                    int shade1 = a.shadeRank();
                    int shade2 = b.shadeRank();
                    if (shade1 == shade2)
                    {
                        int g1 = (Color.green(a.getColor()) & 0xff);
                        int g2 = (Color.green(b.getColor()) & 0xff);
                        return g1 <= g2 ? a : b;
                    }
                    return shade1 < shade2 ? a : b;
                }
                return tint1 < tint2 ? a : b;
            }
            return sw1 > sw2 ? a : b;
        }
        return a.getSortWeight() > b.getSortWeight() ? a : b;
    }

    /**
     * Red plus blue plus twice green; pure red gives 255 and pure green gives 510.
     */
    public final int tintRank()
    {
        int r = (Color.red(getColor()) & 0xff) + (Color.blue(getColor()) & 0xff);
        return r + (Color.green(getColor()) & 0xff) * 2;
    }

    /**
     * Blue plus twice green, used after tintRank ties.
     */
    public final int shadeRank()
    {
        int r = (Color.blue(getColor()) & 0xff);
        return r + (Color.green(getColor()) & 0xff) * 2;
    }


    /**
     * Deprecated; use copyBorder instead.
     */
    @Override
    @Deprecated
    public Copyable2 copy()
    {
        return copyBorder();
    }

    /**
     * Only a standalone border can be copied. Object.clone is shallow, so the copy shares color,
     * the strings and the parent reference.
     */
    public final BorderFormat copyBorder()
    {
        if (hasParent())
        {
            throw new IllegalStateException("Cannot clone an inherited attribute.");
        }
        try
        {
            return (BorderFormat)clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Deprecated; use hasParent instead.
     */
    @Override
    @Deprecated()
    public boolean isInherited()
    {
        return hasParent();
    }

    // Copies the inherited values and drops the link to the parent.
    public final void detach()
    {
        release();
        if (hasParent())
        {
            copyFrom(getParent());
            // Cleared only after copyFrom, which reads through the link.
            parent = null;
        }
    }

    /**
     * Returns to an unstyled, transparent border with no parent; isDefault keeps its current
     * value.
     */
    public void reset()
    {
        detach();
        // detach clears parent only when hasParent is true, so this line also drops a parent slot
        // that holds this border itself.
        parent = null;
        style = 0;
        width = 0;
        color = DrColor.transparent;
        spacing = 0;
        shadow = false;
        hidden = false;
        label = null;
        alias = null;
        note = null;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (Strings.nullSafeEquals(null, obj))
            return false;

        if (Strings.nullSafeEquals(this, obj))
            return true;

        // obj must be exactly BorderFormat, not a subclass.
        if (obj.getClass() != BorderFormat.class)
            return false;
        return equalsAttributes((BorderFormat)obj);
    }

    public double getSpacing()
    {
        return hasParent() ? getParent().getSpacing() : spacing;
    }

    /**
     * Where the border starts, as its distance from the text in points (getSpacing).
     */
    public final double getStart()
    {
        return getSpacing();
    }

    /**
     * How much room the drawn border takes, in points (getEffectiveWidth).
     */
    public final float getSize()
    {
        return getEffectiveWidth();
    }

    /**
     * The resolved color as an Android ARGB int, which tintRank, shadeRank and moreSignificant
     * split into channels.
     */
    public int getColor()
    {
        return getColorValue().toAndroidColor();
    }
}
