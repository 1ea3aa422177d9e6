/*
 * Name tables for list numbering. multiLevelTypes and suffixTypes map their names to codes 0 to 2
 * in both directions, and alignments lists the alignment tokens. alignmentName turns an alignment
 * code into its name.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.PropertyMap;

public final class NumberingNames {
    /**
     * This initializer runs before the static block below, which adds entries to the map.
     */
    public static PropertyMap suffixTypes = new PropertyMap(true);
    public static PropertyMap multiLevelTypes;
    public static final AttributeSet2 alignments;

    /**
     * Codes 0, 1 and 2 mean left, center and right. strict turns left and right into start and
     * end, and center is the same in both modes. Any other code gives an empty string, so (2,
     * true) gives end.
     */
    public static String alignmentName(int alignment, boolean strict) {
        if (alignment != 0) {
            if (alignment != 1) {
                if (alignment != 2) {
                    return "";
                }
                if (strict) {
                    return "end";
                }
                return "right";
            }
            return "center";
        }
        if (strict) {
            return "start";
        }
        return "left";
    }

    static {
        PropertyMap types = new PropertyMap(true);
        multiLevelTypes = types;
        types.intMap.put("singleLevel", 0, true);
        types.objMap.put(0, "singleLevel", true);
        PropertyMap levels = multiLevelTypes;
        levels.intMap.put("multilevel", 1, true);
        levels.objMap.put(1, "multilevel", true);
        PropertyMap hybridLevels = multiLevelTypes;
        hybridLevels.intMap.put("hybridMultilevel", 2, true);
        hybridLevels.objMap.put(2, "hybridMultilevel", true);
        PropertyMap suffixes = suffixTypes;
        suffixes.intMap.put("tab", 0, true);
        suffixes.objMap.put(0, "tab", true);
        PropertyMap spaceSuffixes = suffixTypes;
        spaceSuffixes.intMap.put("space", 1, true);
        spaceSuffixes.objMap.put(1, "space", true);
        PropertyMap emptySuffixes = suffixTypes;
        emptySuffixes.intMap.put("nothing", 2, true);
        emptySuffixes.objMap.put(2, "nothing", true);
        alignments = new AttributeSet2("left", "start", "center", "right", "end");
    }
}
