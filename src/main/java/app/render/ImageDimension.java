/*
 * Holds a size value with a unit and resolves it against a reference. Unit 0 gives the stored
 * value as is, and unit 1 treats it as a percentage of the reference.
 */
package app.render;

import app.core.FormatUtils;
import app.core.StringIntMap;
import app.core.StringUtil;

public class ImageDimension implements Cloneable
{
    /**
     * Negative means unset; the constructor starts it at -1.
     */
    public double value;
    public int unit;
    /**
     * Unit names parse accepts: pt maps to 0 and % maps to 1.
     */
    public static StringIntMap UNIT_MAP;
    
    static {
        UNIT_MAP = new StringIntMap(false);
        ImageDimension.UNIT_MAP.put("pt", 0, true);
        ImageDimension.UNIT_MAP.put("%", 1, true);
    }
    
    public ImageDimension() {
        this.value = -1.0;
        this.unit = 0;
    }
    
    public static boolean isSet(final ImageDimension imageDimension) {
        return imageDimension != null && imageDimension.value >= 0.0;
    }
    
    /**
     * An unset dimension gives the fallback n, and unit 1 scales n. Example: value 50, unit 1 and
     * n 400 give 200.
     */
    public static double resolve(final ImageDimension imageDimension, final double n) {
        if (!isSet(imageDimension)) {
            return n;
        }
        switch (imageDimension.unit) {
            case 0: {
                return imageDimension.value;
            }
            case 1: {
                return n * imageDimension.value / 100.0;
            }
            default: {
                throw new IllegalStateException("Undefined MergeFieldImageDimensionUnit has been encountered.");
            }
        }
    }
    
    /**
     * Returns null for an unparsable number or an unknown unit name; unit text without content
     * means unit 0.
     */
    public static ImageDimension parse(final String numberText, final String unitText) {
        final double number = FormatUtils.parseNumber(numberText);
        if (Double.isNaN(number)) {
            return null;
        }
        int value = 0;
        if (StringUtil.hasText(unitText)) {
            value = ImageDimension.UNIT_MAP.get(unitText);
            if (StringIntMap.isMissing(value)) {
                return null;
            }
        }
        final ImageDimension imageDimension = new ImageDimension();
        imageDimension.value = number;
        imageDimension.unit = value;
        return imageDimension;
    }
    
    /**
     * Both fields are primitives, so the clone shares no state with this object.
     */
    public final ImageDimension copy() {
        try {
            return (ImageDimension)this.clone();
        }
        catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
