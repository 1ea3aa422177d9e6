/*
 * Stores style properties as values under integer keys, with typed getters and setters for fixed
 * keys such as the font keys 230, 235, 240 and 270, the size key 190 and the margin keys 340, 350,
 * 380 and 390. One static instance, defaults, is filled by the static block and handed out by
 * getDefaults, getDefaultValue and getRawValue. The getters cast what getOrDefault returns to the
 * type the defaults table stores under each key, so storing another type under such a key makes
 * the matching getter throw ClassCastException. Most setters write with setOwn, while setFloat,
 * setDisplay and setVisibility go through setOrRemove with a flag that is false when the value
 * equals that key's table default. resolveStyle uses bit flags to choose between this object, a
 * cleared copy and the layer link's revision properties.
 */
package app.render;

import app.core.DrColor;
import app.core.StringUtil;

public final class CssStyle extends ReferenceNode implements IndexedStore2, Toggleable
{
    /**
     * Keys 700, 710, 720, 730 and 750 have entries in the defaults table; 740 has none, and
     * getFontMetrics reads 740 with getOwn rather than getOrDefault.
     */
    public static int[] flagPropertyIds = { 700, 710, 740, 720, 730, 750 };
    /**
     * Passed with the mask 0x32 to clearSpecial, both by reset2 and by resolveStyle for a copy
     * requested with bit 8.
     */
    public static int[] alignmentValues = { 13, 15, 14, 12 };
    public static int[] borderPropertyIds = { 
        131073, 131076, 131075, 131074, 
        65537, 65540, 65539, 65538 
    };
    /**
     * Begins with the same four values as alignmentValues, followed by 230 and 240, two of the
     * four font keys.
     */
    public static int[] headingValues = { 13, 15, 14, 12, 230, 240 };
    /**
     * Built once by the static block and returned by getDefaults to every CssStyle, so all
     * instances share this one table.
     */
    public static CssStyle defaults;
    /**
     * Created lazily by getSharedValue; keys 810 to 840 in the defaults table all hold this same
     * instance.
     */
    public static VmlConstants sharedValue;

    // Default value for each property id.
    static
    {
        (defaults = new CssStyle()).insert(230, new ThemeFont("Times New Roman"));
        defaults.insert(270, new ThemeFont("Times New Roman"));
        defaults.insert(235, new ThemeFont("Times New Roman"));
        defaults.insert(240, new ThemeFont("Times New Roman"));
        defaults.insert(45, 0);
        // 190 and 350 both start at 20, so by default getFontSize gives 20 / 2.0 = 10.0.
        defaults.insert(190, 20);
        defaults.insert(350, 20);
        defaults.insert(60, BoolExpression.FALSE_VALUE);
        defaults.insert(250, BoolExpression.FALSE_VALUE);
        defaults.insert(70, BoolExpression.FALSE_VALUE);
        defaults.insert(260, BoolExpression.FALSE_VALUE);
        defaults.insert(160, DrColor.transparent);
        defaults.insert(50, 10);
        defaults.insert(360, new BorderFormat());
        defaults.insert(370, new RangeInfo());
        defaults.insert(80, BoolExpression.FALSE_VALUE);
        defaults.insert(300, BoolExpression.FALSE_VALUE);
        defaults.insert(100, BoolExpression.FALSE_VALUE);
        defaults.insert(90, BoolExpression.FALSE_VALUE);
        defaults.insert(170, BoolExpression.FALSE_VALUE);
        defaults.insert(180, BoolExpression.FALSE_VALUE);
        defaults.insert(210, 0);
        defaults.insert(110, BoolExpression.FALSE_VALUE);
        defaults.insert(120, BoolExpression.FALSE_VALUE);
        defaults.insert(130, BoolExpression.FALSE_VALUE);
        defaults.insert(132, BoolExpression.FALSE_VALUE);
        defaults.insert(10, BoolExpression.FALSE_VALUE);
        defaults.insert(140, 0);
        defaults.insert(450, DrColor.transparent);
        defaults.insert(290, 100);
        defaults.insert(150, 0);
        defaults.insert(200, 0);
        defaults.insert(220, 0);
        defaults.insert(20, DrColor.transparent);
        defaults.insert(310, 0);
        defaults.insert(440, BoolExpression.FALSE_VALUE);
        defaults.insert(265, BoolExpression.FALSE_VALUE);
        defaults.insert(268, BoolExpression.FALSE_VALUE);
        defaults.insert(330, BoolExpression.TRUE_VALUE);
        defaults.insert(380, 1024);
        defaults.insert(340, 1024);
        defaults.insert(390, 1024);
        defaults.insert(400, 0);
        defaults.insert(460, 1);
        defaults.insert(470, 0);
        defaults.insert(500, "");
        defaults.insert(510, "");
        defaults.insert(520, "");
        defaults.insert(521, "");
        defaults.insert(522, "");
        defaults.insert(523, "");
        // From 700 on, several defaults are java.lang.Boolean rather than BoolExpression, so code
        // reading these keys must cast to Boolean.
        defaults.insert(700, Boolean.FALSE);
        defaults.insert(710, Boolean.FALSE);
        defaults.insert(720, 0);
        // 730 starts at 2 and 720 at 0, the same values for which setFloat and setDisplay pass a
        // false flag to setOrRemove.
        defaults.insert(730, 2);
        defaults.insert(750, Boolean.FALSE);
        defaults.insert(760, Boolean.FALSE);
        defaults.insert(770, 0);
        // The first call creates sharedValue and each later call returns it, so all seven keys
        // from 810 to 840 refer to one object.
        defaults.insert(810, getSharedValue());
        defaults.insert(815, getSharedValue());
        defaults.insert(820, getSharedValue());
        defaults.insert(825, getSharedValue());
        defaults.insert(830, getSharedValue());
        defaults.insert(835, getSharedValue());
        defaults.insert(840, getSharedValue());
        defaults.insert(850, 0);
        defaults.insert(855, 0);
        defaults.insert(860, 0);
        defaults.insert(865, "");
        defaults.insert(870, Boolean.FALSE);
        defaults.insert(30, 0);
        defaults.insert(40, 0);
    }

    public CssStyle()
    {
    }

    /**
     * markDirty runs before the lookup, so it happens even when id is absent; an index below zero
     * leaves the entries as they are.
     */
    @Override
    public void removeAt2(int id)
    {
        markDirty();
        int i = indexOf(id);
        if(i >= 0)
            removeAt(i);
        }
    @Override
    public void reset2()
    {
        // Uses the same mask and list as the copy resolveStyle makes for bit 8, so both clear the
        // same entries.
        clearSpecial(0x32, alignmentValues);
    }
    
    public void setPrimaryFont(String name)
    {
        setOwn(230, new ThemeFont(name));
    }
    public void setSecondaryFont(String name)
    {
        setOwn(270, new ThemeFont(name));
    }
    public void setTertiaryFont(String name)
    {
        setOwn(235, new ThemeFont(name));
    }
    public void setQuaternaryFont(String name)
    {
        setOwn(240, new ThemeFont(name));
    }
    @Override
    public boolean isEnabled()
    {
        // Every CssStyle reports itself as not enabled through Toggleable.
        return false;
    }
    /**
     * With no layer link the flags are ignored and this is returned. With a link, bit 8 is tested
     * before 0x10: n = 0x18 yields a cleared copy, n = 0x10 yields the link's revisionProperties,
     * and any other n, such as 0x04, yields this.
     */
    public CssStyle resolveStyle(int n)
    {
        CssStyle o;

        if(getLayerLink() == null)
        {
            o = this;
        }
        else
        {
            if((n & 8) != 0)
            {
                // Only the copy from cloneAttributes is cleared, so this object keeps its entries.
                o = (CssStyle)this.cloneAttributes();

                o.clearSpecial(0x32, alignmentValues);
                return o;
            }
            if((n & 0x10) != 0)
            {
                // The cast throws ClassCastException if revisionProperties is not a CssStyle.
                o = (CssStyle)getLayerLink().revisionProperties;

                return o;
            }
            o = this;
        }
        return o;
    }
    @Override
    public AttributeContainer getDefaults()
    {
        return defaults;
    }
    @Override
    public void clear2()
    {
        clearAll();
    }
    /**
     * Reads the table with getOwn, while getRawValue below reads the same table through
     * getOrDefault.
     */
    public static Object getDefaultValue(int index)
    {
        return defaults.getOwn(index);
    }

    public static Object getRawValue(int index)
    {
    	Object o;

        o = defaults.getOrDefault(index);
        return o;
    }
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static VmlConstants getSharedValue()
    {
    	VmlConstants vmlConstants;

        if(sharedValue == null)
            sharedValue = new VmlConstants();
            vmlConstants = sharedValue;
 
        return vmlConstants;
    }
    /**
     * Reads key 230 from the shared defaults table, not from an instance, so it gives the default
     * family unless that table is changed.
     */
    public static String getPrimaryFontName()
    {
    	String s;

        s = ((ThemeFont)defaults.getOrDefault(230)).getFontName();
        return s;
    }

    /**
     * getAt resolves through getOrDefault and getItem through getOwn; setAt writes through setOwn
     * only.
     */
    @Override
    public final Object getAt(int id)
    {
        return getOrDefault(id);
    }

    @Override
    public final Object getItem(int id)
    {
        return getOwn(id);
    }

    @Override
    public final void setAt(int id, Object value)
    {
        setOwn(id, value);
    }

    /**
     * Key 70, FALSE_VALUE in the defaults table; the other BoolExpression getters follow the same
     * pattern with keys 60, 268, 265, 260, 250 and 130.
     */
    public final BoolExpression getBorderBottom()
    {
    	BoolExpression borderBottom;

        borderBottom = (BoolExpression)getOrDefault(70);
        return borderBottom;
    }

    public final BoolExpression getBorderLeft()
    {
    	BoolExpression border_left;

        border_left = (BoolExpression)getOrDefault(60);
        return border_left;
    }

    public final DrColor getColorValue()
    {
        return (DrColor)getOrDefault(20);
    }

    /**
     * Keys 380, 340 and 390 each default to 1024 and are read as Integer, so a value of another
     * type there throws ClassCastException.
     */
    public final int getLeftMargin()
    {
    	int left_margin;

        left_margin = ((Integer)getOrDefault(380)).intValue();
        return left_margin;
    }

     public final int getRightMargin()
    {
    	int p;

        p = ((Integer)getOrDefault(340)).intValue();
        return p;
    }

    public final int getBottomMargin()
    {
    	int bottom_margin;

        bottom_margin = ((Integer)getOrDefault(390)).intValue();
        return bottom_margin;
    }

   public final String getFontName()
    {
        return ((ThemeFont)getOrDefault(230)).getFontName();
    }
    public final String getQuaternaryFontName()
    {
    	String font_name;

        font_name = ((ThemeFont)getOrDefault(240)).getFontName();
        return font_name;
    }
    
    /**
     * Key 190 is the same value getFontSize halves and setLineSpacing writes.
     */
    public final int getLineSpacing()
    {
    	int p;

        p = ((Integer)getOrDefault(190)).intValue();
        return p;
    }

    public final void setAllFonts(String name)
    {
        setPrimaryFont(name);
        setSecondaryFont(name);
        setTertiaryFont(name);
        setQuaternaryFont(name);
    }
    /**
     * Writes key 190, which getFontSize also reads: setLineSpacing(24) makes getFontSize return
     * 12.0.
     */
    public final void setLineSpacing(int value)
    {
        setOwn(190, value);
    }
    
    public final void setFloat(int value)
    {
    	boolean _flag;
        // The flag is false only when value equals 730's table default 2: setFloat(2) passes
        // false, setFloat(1) passes true.
        _flag = value != 2;
        setOrRemove(730, value, _flag);
    }
    public final void setDisplay(int value)
    {
    	boolean _flag;
        // The flag is false only for 0, 720's table default: setDisplay(0) passes false,
        // setDisplay(3) passes true.
        _flag = value != 0;
        setOrRemove(720, value, _flag);
    }

    /**
     * Writes key 350, the same key setComplexSize writes and getTopMargin reads, so these share
     * one value.
     */
    public final void setTopMargin(int value)
    {
        setOwn(350, value);
    }
    public final void setFontIfPresent(String name)
    {
        // Only keys 240 and 230 change; 235 and 270 keep their values, and a name without text
        // changes nothing.
        if(StringUtil.hasText(name))
        {
            setQuaternaryFont(name);
            setPrimaryFont(name);
        }
    }
    
    /**
     * Shares key 50 with setStyle, getStyleId and getIndent, so an indent and a style id overwrite
     * each other.
     */
    public final void setIndent(int value)
    {
        setOwn(50, value);
    }
    public final void applyBorderDefaults(AttributeContainer dst)
    {
        // When this style holds 160 but not 500, dst loses its 500 entry; in every other case dst
        // is left as it is.
        if(contains(160) && !contains(500))
        {
            dst.remove(500);
        }
    }
    public final void setVisibility(boolean visible)
    {        
    	boolean _flag = visible;
        // The flag equals visible, so only false, the table default for 710, passes a false flag.
        setOrRemove(710, visible, _flag);
    }

    /**
     * Key 45, default 0; ElementStyler.applyClassAttribute writes no class for indexes 0 to 6.
     */
    public final int getStyleIndex()
    {
        return ((Integer)getOrDefault(45)).intValue();
    }

    /**
     * The character style id under key 50; the default 10 is the default character style.
     */
    public final int getStyleId()
    {
        return ((Integer)getOrDefault(50)).intValue();
    }

    /** Sets the character style id under key 50. */
    public final void setStyle(int styleId)
    {
        setOwn(50, styleId);
    }

    public final DrColor getSecondaryColor()
    {
        return (DrColor)getOrDefault(160);
    }

    /**
     * Reads the same key 50 as getStyleId.
     */
    public final int getIndent()
    {
        return ((Integer)getOrDefault(50)).intValue();
    }

    /** The run's character spacing (key 150, w:spacing) in twips. */
    public final int getPadding()
    {
    	int padding;

        padding = ((Integer)getOrDefault(150)).intValue();
        return padding;
    }

    public final AlphaValue getFontMetrics()
    {
    	AlphaValue fontMetrics;

        // The defaults table has no entry for 740 and getOwn is used, so the result is only what
        // this style itself holds there.
        fontMetrics = (AlphaValue)getOwn(740);
        return fontMetrics;
    }

    public final int getTopMargin()
    {
    	int topMargin;

        topMargin = ((Integer)getOrDefault(350)).intValue();
        return topMargin;
    }

    public final BoolExpression getMarginTopValue()
    {
    	BoolExpression marginTopValue;

        marginTopValue = (BoolExpression)getOrDefault(268);
        return marginTopValue;
    }

    public final BoolExpression getBorderTop()
    {
    	BoolExpression borderTop;

        borderTop = (BoolExpression)getOrDefault(265);
        return borderTop;
    }
    
    public final BoolExpression getBorderWidth()
    {
    	BoolExpression border_width;

        border_width = (BoolExpression)getOrDefault(260);
        return border_width;
    }

    public final BoolExpression getMarginBottomValue()
    {
    	BoolExpression bottom_value;

        bottom_value = (BoolExpression)getOrDefault(250);
        return bottom_value;
    }

    /**
     * The four getFontFamily getters return the ThemeFont objects, unlike the name getters, which
     * call getFontName on them.
     */
    public final ThemeFont getFontFamilySecondary()
    {
    	ThemeFont font_secondary;

        font_secondary = (ThemeFont)getOrDefault(270);
        return font_secondary;
    }

    public final ThemeFont getFontFamilyQuaternary()
    {
        return (ThemeFont)getOrDefault(240);
    }

    public final ThemeFont getFontFamilyTertiary()
    {
    	ThemeFont bottom_tertiary;

        bottom_tertiary = (ThemeFont)getOrDefault(235);
        return bottom_tertiary;
    }

    public final ThemeFont getFontFamilyPrimary()
    {
        return (ThemeFont)getOrDefault(230);
    }

    public final BoolExpression getBorderRight()
    {
    	BoolExpression border_right;

        border_right = (BoolExpression)getOrDefault(130);
        return border_right;
    }

    /**
     * The font under key 270, the one setSecondaryFont sets.
     */
    public final String getSecondaryFontName()
    {
        return ((ThemeFont)getOrDefault(270)).getFontName();
    }

    /**
     * The size under key 190 is kept in half points; this gives it in points.
     */
    public final double getFontSize()
    {
        // Dividing by 2.0 keeps half values: 20 gives 10.0 and 21 gives 10.5.
        return ((Integer)getOrDefault(190)).intValue() / 2.0;
    }

    /**
     * How far the run is raised or lowered, key 200 (the run property position).
     */
    public final int getVerticalPosition()
    {
        return ((Integer)getOrDefault(200)).intValue();
    }

    /**
     * The complex-script size, key 350, in half points like the size under 190.
     */
    public final void setComplexSize(int value)
    {
        setOwn(350, value);
    }

    /**
     * The four font keys, the ones setAllFonts sets.
     */
    public static int[] fontKeys()
    {
        // A new array is built on each call, so the caller may change it; removeAll(fontKeys())
        // removes all four font keys.
        return new int[] { 230, 235, 240, 270 };
    }

    public final void removeAll(int[] keys)
    {
        // Keys are removed one by one in array order; a null array throws NullPointerException in
        // the for-each.
        for (int key : keys)
            remove(key);
    }

 }
