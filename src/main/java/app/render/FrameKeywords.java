/*
 * Builds five two-way lookup tables between RTF row and frame positioning control words and small
 * integer codes. In each map, intMap goes from keyword to code and objMap from code back to
 * keyword, so a control word can be decoded and a stored code turned back into its keyword. The
 * static initializer fills the tables once. They are public mutable statics shared by every user
 * of the class.
 */
package app.render;

import app.core.PropertyMap;

public final class FrameKeywords {
    /**
     * Row alignment: \trql, \trqc and \trqr take codes 0, 1 and 2.
     */
    public static PropertyMap rowAlignMap = new PropertyMap(true);
    /**
     * Horizontal anchor keywords for margin, page and column, with codes 0, 1 and 2.
     */
    public static PropertyMap hFrameRelMap = new PropertyMap(true);
    /**
     * Vertical anchor keywords for margin, page and paragraph, with codes 0, 1 and 2.
     */
    public static PropertyMap vFrameRelMap = new PropertyMap(true);
    /**
     * Horizontal frame alignment uses codes 1 to 5 and registers nothing for 0, so a reverse
     * lookup of code 0 finds no keyword.
     */
    public static PropertyMap hFrameAlignMap = new PropertyMap(true);
    public static PropertyMap vFrameAlignMap = new PropertyMap(true);

    static {
        // Every entry is written twice, once in each direction. Adding a keyword to only one side
        // would let a code decode but never re-encode, or the reverse.
        PropertyMap propertyMap = rowAlignMap;
        propertyMap.intMap.put("\\trqc", 1, true);
        propertyMap.objMap.put(1, "\\trqc", true);
        PropertyMap propertyMap2 = rowAlignMap;
        propertyMap2.intMap.put("\\trql", 0, true);
        propertyMap2.objMap.put(0, "\\trql", true);
        PropertyMap propertyMap3 = rowAlignMap;
        propertyMap3.intMap.put("\\trqr", 2, true);
        propertyMap3.objMap.put(2, "\\trqr", true);
        PropertyMap propertyMap4 = hFrameRelMap;
        propertyMap4.intMap.put("\\tphcol", 2, true);
        propertyMap4.objMap.put(2, "\\tphcol", true);
        PropertyMap propertyMap5 = hFrameRelMap;
        propertyMap5.intMap.put("\\tphmrg", 0, true);
        propertyMap5.objMap.put(0, "\\tphmrg", true);
        PropertyMap propertyMap6 = hFrameRelMap;
        propertyMap6.intMap.put("\\tphpg", 1, true);
        propertyMap6.objMap.put(1, "\\tphpg", true);
        PropertyMap propertyMap7 = vFrameRelMap;
        propertyMap7.intMap.put("\\tpvmrg", 0, true);
        propertyMap7.objMap.put(0, "\\tpvmrg", true);
        PropertyMap propertyMap8 = vFrameRelMap;
        propertyMap8.intMap.put("\\tpvpara", 2, true);
        propertyMap8.objMap.put(2, "\\tpvpara", true);
        PropertyMap propertyMap9 = vFrameRelMap;
        propertyMap9.intMap.put("\\tpvpg", 1, true);
        propertyMap9.objMap.put(1, "\\tpvpg", true);
        PropertyMap propertyMap10 = hFrameAlignMap;
        propertyMap10.intMap.put("\\tposxc", 2, true);
        propertyMap10.objMap.put(2, "\\tposxc", true);
        PropertyMap propertyMap11 = hFrameAlignMap;
        // \tposxi and \tposxo take codes 4 and 5, after left, centre and right at 1 to 3.
        propertyMap11.intMap.put("\\tposxi", 4, true);
        propertyMap11.objMap.put(4, "\\tposxi", true);
        PropertyMap propertyMap12 = hFrameAlignMap;
        propertyMap12.intMap.put("\\tposxl", 1, true);
        propertyMap12.objMap.put(1, "\\tposxl", true);
        PropertyMap propertyMap13 = hFrameAlignMap;
        propertyMap13.intMap.put("\\tposxo", 5, true);
        propertyMap13.objMap.put(5, "\\tposxo", true);
        PropertyMap propertyMap14 = hFrameAlignMap;
        propertyMap14.intMap.put("\\tposxr", 3, true);
        propertyMap14.objMap.put(3, "\\tposxr", true);
        PropertyMap propertyMap15 = vFrameAlignMap;
        // Vertical alignment mirrors the horizontal numbering: top 1, centre 2, bottom 3, inside
        // 4, outside 5.
        propertyMap15.intMap.put("\\tposyb", 3, true);
        propertyMap15.objMap.put(3, "\\tposyb", true);
        PropertyMap propertyMap16 = vFrameAlignMap;
        propertyMap16.intMap.put("\\tposyc", 2, true);
        propertyMap16.objMap.put(2, "\\tposyc", true);
        PropertyMap propertyMap17 = vFrameAlignMap;
        propertyMap17.intMap.put("\\tposyin", 4, true);
        propertyMap17.objMap.put(4, "\\tposyin", true);
        PropertyMap propertyMap18 = vFrameAlignMap;
        propertyMap18.intMap.put("\\tposyout", 5, true);
        propertyMap18.objMap.put(5, "\\tposyout", true);
        PropertyMap propertyMap19 = vFrameAlignMap;
        propertyMap19.intMap.put("\\tposyt", 1, true);
        propertyMap19.objMap.put(1, "\\tposyt", true);
    }
}
