/*
 * Converts between theme colour names and theme indexes 0 to 15. themeColorIndex accepts both the
 * short names and the long aliases in themeColorNameList, and themeColorName returns the short
 * form. So converting a name to an index and back round-trips for all sixteen indexes.
 */
package app.render;

import app.core.AttributeSet2;

/**
 * Theme colors names
 */
public final class ThemeColorNames
{
    public static final AttributeSet2 themeColorNameList = new AttributeSet2("accent1", "accent2",
        "accent3", "accent4", "accent5", "accent6",
        "dk1", "dk2", "folHlink",
        "followedHyperlink", "hlink",
        "hyperlink", "lt1", "light1",
        "lt2", "light2", "tx1",
        "text1", "text2", "tx2",
        "bg1", "background1",
        "bg2", "background2");

    /**
     * Index of the theme color
     */
    public static int themeColorIndex(String color)
    {
        // Cases follow the list positions, and pairs such as 8 folHlink and 9 followedHyperlink
        // share one index. Position 6, dk1, has no case and falls to the default 0, which is dk1's
        // index; any other name no case matches also gives 0.
        switch (themeColorNameList.indexOf(color))
        {
            case 0: return 4;
            case 1: return 5;
            case 2: return 6;
            case 3: return 7;
            case 4: return 8;
            case 5: return 9;
            case 7: return 2;
            case 8:
            case 9: return 11;
            case 10:
            case 11: return 10;
            case 12:
            case 13: return 1;
            case 14:
            case 15: return 3;
            case 16:
            case 17: return 12;
            case 18:
            case 19: return 13;
            case 20:
            case 21: return 14;
            case 22:
            case 23: return 15;
            default: return 0;
        }
    }

    /**
     * Name of the theme color
     */
    public static String themeColorName(int index)
    {
        // Only 0 to 15 are valid; any other index throws IllegalArgumentException.
        switch (index)
        {
            case 0: return "dk1";
            case 1: return "lt1";
            case 2: return "dk2";
            case 3: return "lt2";
            case 4: return "accent1";
            case 5: return "accent2";
            case 6: return "accent3";
            case 7: return "accent4";
            case 8: return "accent5";
            case 9: return "accent6";
            case 10: return "hlink";
            case 11: return "folHlink";
            case 12: return "tx1";
            case 13: return "tx2";
            case 14: return "bg1";
            case 15: return "bg2";
            default: throw new IllegalArgumentException("Parameter name: color");
        }
    }
}
