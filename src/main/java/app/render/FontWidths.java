/*
 * Estimates a text width from two inputs, using a per-family factor from a fixed table of six font
 * names and a doubled second weight in preview mode.
 */
package app.render;

import app.core.StringIntMap;

public final class FontWidths
{
    public static StringIntMap table;

    /**
     * Returns (n*family + n2*scale)/400 with truncating division. The family factor is 100 unless
     * b and previewMode are both false and s is in the table. Example: Arial, n 1000, n2 200 gives
     * (88000+20000)/400 = 270.
     */
    public static int measureText(final String s,final int n,final int n2,final boolean b,final boolean previewMode) {
        int familyFactor = 100;
        final int n4 = n;
        int localScale=100;
        if (previewMode) {
            localScale=200;
        }
        if (!b&&!previewMode&&
            FontWidths.table.findEntry(s) >= 0) {
                familyFactor=FontWidths.table.get(s);
            }
        return (n4*familyFactor+n2*localScale)/400;
    }

    static {
        FontWidths.table = new StringIntMap(0);
        FontWidths.table.put("Arial", 88, true);
        FontWidths.table.put("Calibri", 106, true);
        FontWidths.table.put("Century", 92, true);
        FontWidths.table.put("Consolas", 110, true);
        FontWidths.table.put("Courier New", 120, true);
        FontWidths.table.put("Times New Roman", 80, true);
    }
}
