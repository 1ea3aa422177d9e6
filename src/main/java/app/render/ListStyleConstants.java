/*
 * Three two-way lookup tables between list-style keywords and small integer codes: list kinds,
 * suffix kinds and alignments. Each pair is written into intMap from name to code and into objMap
 * from code to name.
 */
package app.render;

import app.core.PropertyMap;

public final class ListStyleConstants
{
    /**
     * Created here, before the static block that fills them; Java runs static initializers in
     * textual order, so the block finds these maps ready.
     */
    public static PropertyMap ALIGNMENT_TYPES = new PropertyMap(true);
    public static PropertyMap SUFFIX_TYPES = new PropertyMap(true);
    public static PropertyMap LIST_TYPES;
	static {
	    (ListStyleConstants.LIST_TYPES = new PropertyMap(true)).intMap.putEntry("SingleLevel", 0, true);
	    ListStyleConstants.LIST_TYPES.objMap.putEntry(0, "SingleLevel", true);
	    ListStyleConstants.LIST_TYPES.intMap.putEntry("Multilevel", 1, true);
	    ListStyleConstants.LIST_TYPES.objMap.putEntry(1, "Multilevel", true);
	    ListStyleConstants.LIST_TYPES.intMap.putEntry("HybridMultilevel", 2, true);
	    ListStyleConstants.LIST_TYPES.objMap.putEntry(2, "HybridMultilevel", true);
	    ListStyleConstants.SUFFIX_TYPES.intMap.putEntry("Tab", 0, true);
	    ListStyleConstants.SUFFIX_TYPES.objMap.putEntry(0, "Tab", true);
	    ListStyleConstants.SUFFIX_TYPES.intMap.putEntry("Space", 1, true);
	    ListStyleConstants.SUFFIX_TYPES.objMap.putEntry(1, "Space", true);
	    ListStyleConstants.SUFFIX_TYPES.intMap.putEntry("Nothing", 2, true);
	    ListStyleConstants.SUFFIX_TYPES.objMap.putEntry(2, "Nothing", true);
	    ListStyleConstants.ALIGNMENT_TYPES.intMap.putEntry("left", 0, true);
	    ListStyleConstants.ALIGNMENT_TYPES.objMap.putEntry(0, "left", true);
	    ListStyleConstants.ALIGNMENT_TYPES.intMap.putEntry("center", 1, true);
	    ListStyleConstants.ALIGNMENT_TYPES.objMap.putEntry(1, "center", true);
	    ListStyleConstants.ALIGNMENT_TYPES.intMap.putEntry("right", 2, true);
	    ListStyleConstants.ALIGNMENT_TYPES.objMap.putEntry(2, "right", true);
	}
    
    /**
     * Gives the list-kind name for a code, e.g. 2 yields HybridMultilevel; any other code gets the
     * empty default.
     */
    public static String formatNumber(final int n) {
        return ListStyleConstants.LIST_TYPES.getStringOrDefault(n, "");
    }
}
