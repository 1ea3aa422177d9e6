/*
 * Holds a fixed table of 26 opaque system colors, built once when the class loads, and exposes
 * slots of it in two ways: fields whose trailing number is the slot index, and fields named after
 * CSS system colors. Both sets are plain int copies taken from the same table in one static block.
 */
package app.core;

import android.graphics.Color;

public final class ColorPalette
{
    /**
     * Indexed by slot from 0 to 25. The array is public and not final, so its entries can be
     * changed later, but the final int fields keep the values copied at class load.
     */
    public static int[] colors;

    /**
     * The number at the end of each name is its index in colors, so colorNavy14 holds colors[14].
     */
    public static final int colorNavy1;
    public static final int colorSilver3;
    public static final int colorGray4;
    public static final int colorSilver5;
    public static final int colorSilver6;
    public static final int colorWhite7;
    public static final int colorBlack8;
    public static final int colorBlack9;
    public static final int colorSilver10;
    public static final int colorBlack11;
    public static final int colorBlack13;
    public static final int colorNavy14;
    public static final int colorWhite15;
    public static final int colorGray16;
    public static final int colorSilver17;
    public static final int colorWhite19;
    public static final int colorLightGray20;
    public static final int colorBlack22;
    public static final int colorLightGray23;

    // The table holds the system colors in this order: desktop, active caption, its text and
    // border, inactive caption, its text and border, window, its border and text, menu, its text,
    // text, its text, highlight, its text, inactive text, control, its text, highlight, light
    // highlight, shadow and dark shadow, scrollbar, info and info text. The names below are the
    // CSS system colors that a style sheet can give.
    public static final int activeBorder;
    public static final int activeCaption;
    public static final int appWorkspace;
    public static final int background;
    public static final int buttonFace;
    public static final int buttonHighlight;
    public static final int buttonShadow;
    public static final int grayText;
    public static final int highlight;
    public static final int highlightText;
    public static final int inactiveBorder;
    public static final int inactiveCaption;
    public static final int inactiveCaptionText;
    public static final int infoText;
    public static final int menu;
    public static final int menuText;
    public static final int scrollbar;
    public static final int windowFrame;
    public static final int windowText;

    static
    {
        // Every string is in #AARRGGBB form with alpha FF, so Color.parseColor returns fully
        // opaque ints.
        int[] palette = new int[26];
        palette[0] = Color.parseColor("#FF005C5C");
        palette[1] = Color.parseColor("#FF000080");
        palette[2] = Color.parseColor("#FFFFFFFF");
        palette[3] = Color.parseColor("#FFC0C0C0");
        palette[4] = Color.parseColor("#FF808080");
        palette[5] = Color.parseColor("#FFC0C0C0");
        palette[6] = Color.parseColor("#FFC0C0C0");
        palette[7] = Color.parseColor("#FFFFFFFF");
        palette[8] = Color.parseColor("#FF000000");
        palette[9] = Color.parseColor("#FF000000");
        palette[10] = Color.parseColor("#FFC0C0C0");
        palette[11] = Color.parseColor("#FF000000");
        palette[12] = Color.parseColor("#FFC0C0C0");
        palette[13] = Color.parseColor("#FF000000");
        palette[14] = Color.parseColor("#FF000080");
        palette[15] = Color.parseColor("#FFFFFFFF");
        palette[16] = Color.parseColor("#FF808080");
        palette[17] = Color.parseColor("#FFC0C0C0");
        palette[18] = Color.parseColor("#FF000000");
        palette[19] = Color.parseColor("#FFFFFFFF");
        palette[20] = Color.parseColor("#FFE0E0E0");
        palette[21] = Color.parseColor("#FF808080");
        palette[22] = Color.parseColor("#FF000000");
        palette[23] = Color.parseColor("#FFE0E0E0");
        palette[24] = Color.parseColor("#FFE0E000");
        palette[25] = Color.parseColor("#FF000000");
        // colors shares this array, so the reads below and later lookups through colors start from
        // the same values.
        colors = palette;
        // Slots 2, 12, 18 and 24 get no field below and can be read only through colors.
        colorNavy1 = palette[1];
        colorSilver3 = palette[3];
        colorGray4 = palette[4];
        colorSilver5 = palette[5];
        colorSilver6 = palette[6];
        colorWhite7 = palette[7];
        colorBlack8 = palette[8];
        colorBlack9 = palette[9];
        colorSilver10 = palette[10];
        colorBlack11 = palette[11];
        colorBlack13 = palette[13];
        colorNavy14 = palette[14];
        colorWhite15 = palette[15];
        colorGray16 = palette[16];
        colorSilver17 = palette[17];
        colorWhite19 = palette[19];
        colorLightGray20 = palette[20];
        colorBlack22 = palette[22];
        colorLightGray23 = palette[23];
        // Several names share a slot with a numbered field, so activeCaption and colorNavy1 both
        // read slot 1; appWorkspace reads the window slot 7 and background the desktop slot 0.
        activeBorder = palette[3];
        activeCaption = palette[1];
        appWorkspace = palette[7];
        background = palette[0];
        // buttonFace, buttonHighlight and buttonShadow read the control group at slots 17, 19 and
        // 21.
        buttonFace = palette[17];
        buttonHighlight = palette[19];
        buttonShadow = palette[21];
        grayText = palette[16];
        highlight = palette[14];
        highlightText = palette[15];
        inactiveBorder = palette[6];
        inactiveCaption = palette[4];
        inactiveCaptionText = palette[5];
        infoText = palette[25];
        menu = palette[10];
        menuText = palette[11];
        scrollbar = palette[23];
        windowFrame = palette[8];
        windowText = palette[9];
    }
}
