/*
 * Builds two-way lookup tables between the keyword strings of DrawingML and WordprocessingML
 * drawing attributes and integer codes, each a PropertyMap filled through putInt by map, with
 * names as the shortcut for lists coded 0, 1, 2 in list order. All tables but schemeNames are
 * complete once their field initializers run as the class loads, and the static block then fills
 * schemeNames from ThemeColorNames. Four helpers turn a stored position code, which may be absent,
 * into the relativeFrom keyword written out, putting in each list's own default for a missing
 * value.
 */
package app.render;

import app.core.PropertyMap;

/**
 * The keywords of DrawingML and WordprocessingML drawing attributes and the codes the model keeps
 * them under, both ways. A code is the keyword's position in its list unless the list gives the
 * codes; drawing positions and alignments use the codes of the binary format.
 */
public final class ColorConverter {
    // Text body (bodyPr)
    public static final PropertyMap anchorTypes = names("t", "ctr", "b", "just", "dist");
    /**
     * overflow is 0 and clip is 1 here, while in vertOverflowTypes ellipsis takes 1 and clip 2, so
     * a code only has meaning together with its own table.
     */
    public static final PropertyMap horzOverflowTypes = names("overflow", "clip");
    public static final PropertyMap vertOverflowTypes = names("overflow", "ellipsis", "clip");
    /**
     * Codes follow list order, so eaVert is 4 and wordArtVertRtl 6; a keyword added anywhere but
     * the end would shift the code of every keyword after it.
     */
    public static final PropertyMap vertTypes = names("horz", "vert", "vert270", "wordArtVert", "eaVert",
            "mongolianVert", "wordArtVertRtl");
    /** Text that does not wrap (2) widens its shape when the shape fits its text. */
    public static final PropertyMap wrapTypes = map(new String[] {"square", "none"}, new int[] {0, 2});
    /**
     * textNoShape is 0, textPlain 1 and textStop 2; the order of this long list is what gives each
     * preset its code, so it must be kept.
     */
    public static final PropertyMap warpPresets = names("textNoShape", "textPlain", "textStop", "textTriangle",
            "textTriangleInverted", "textChevron", "textChevronInverted", "textRingInside", "textRingOutside",
            "textArchUp", "textArchDown", "textCircle", "textButton", "textArchUpPour", "textArchDownPour",
            "textCirclePour", "textButtonPour", "textCurveUp", "textCurveDown", "textCanUp", "textCanDown",
            "textWave1", "textWave2", "textDoubleWave1", "textWave4", "textInflate", "textDeflate",
            "textInflateBottom", "textDeflateBottom", "textInflateTop", "textDeflateTop", "textDeflateInflate",
            "textDeflateInflateDeflate", "textFadeRight", "textFadeLeft", "textFadeUp", "textFadeDown",
            "textSlantUp", "textSlantDown", "textCascadeUp", "textCascadeDown");

    // Runs and paragraphs (rPr, pPr, tab)
    public static final PropertyMap capTypes = names("none", "small", "all");
    public static final PropertyMap strikeTypes = names("noStrike", "sngStrike", "dblStrike");
    /**
     * none is 0, words 1 and sng 2; wavyDbl, the eighteenth, is 17.
     */
    public static final PropertyMap underlineTypes = names("none", "words", "sng", "dbl", "heavy", "dotted",
            "dottedHeavy", "dash", "dashHeavy", "dashLong", "dashLongHeavy", "dotDash", "dotDashHeavy", "dotDotDash",
            "dotDotDashHeavy", "wavy", "wavyHeavy", "wavyDbl");
    /**
     * ctr is 1 here but 4 in ALIGNMENTS, whose nine positions start with tl, t and tr; the two
     * tables cannot share codes.
     */
    public static final PropertyMap alignTypes = names("l", "ctr", "r", "just", "justLow", "dist", "thaiDist");
    public static final PropertyMap fontAlignTypes = names("auto", "t", "ctr", "base", "b");
    /**
     * Forty-one schemes coded 0 to 40: arabicPeriod, the ninth, is 8 and hindiAlpha1Period, the
     * last, is 40.
     */
    public static final PropertyMap autoNumTypes = names("alphaLcParenBoth", "alphaUcParenBoth", "alphaLcParenR",
            "alphaUcParenR", "alphaLcPeriod", "alphaUcPeriod", "arabicParenBoth", "arabicParenR", "arabicPeriod",
            "arabicPlain", "romanLcParenBoth", "romanUcParenBoth", "romanLcParenR", "romanUcParenR", "romanLcPeriod",
            "romanUcPeriod", "circleNumDbPlain", "circleNumWdBlackPlain", "circleNumWdWhitePlain", "arabicDbPeriod",
            "arabicDbPlain", "ea1ChsPeriod", "ea1ChsPlain", "ea1ChtPeriod", "ea1ChtPlain", "ea1JpnChsDbPeriod",
            "ea1JpnKorPlain", "ea1JpnKorPeriod", "arabic1Minus", "arabic2Minus", "hebrew2Minus", "thaiAlphaPeriod",
            "thaiAlphaParenR", "thaiAlphaParenBoth", "thaiNumPeriod", "thaiNumParenR", "thaiNumParenBoth",
            "hindiAlphaPeriod", "hindiNumPeriod", "hindiNumParenR", "hindiAlpha1Period");
    /** The codes TabAlignParser gives. */
    public static final PropertyMap TAB_ALIGNMENT = names("l", "ctr", "r", "dec");

    // Effects
    public static final PropertyMap BLEND_MODES = names("darken", "lighten", "mult", "over", "screen");
    /**
     * shdw1 is code 0, so each preset's code is one less than the number in its name; shdw20 is
     * 19.
     */
    public static final PropertyMap presetShadows = names("shdw1", "shdw2", "shdw3", "shdw4", "shdw5", "shdw6",
            "shdw7", "shdw8", "shdw9", "shdw10", "shdw11", "shdw12", "shdw13", "shdw14", "shdw15", "shdw16", "shdw17",
            "shdw18", "shdw19", "shdw20");
    public static final PropertyMap effectContainerTypes = names("sib", "tree");

    // 3-D scene and shape
    public static final PropertyMap MATERIALS = names("legacyMatte", "legacyPlastic", "legacyMetal",
            "legacyWireframe", "matte", "plastic", "metal", "warmMatte", "translucentPowder", "powder", "dkEdge",
            "softEdge", "clear", "flat", "softmetal");
    /**
     * orthographicFront follows the eighteen legacy presets and so is code 18.
     */
    public static final PropertyMap CAMERA_PRESETS = names("legacyObliqueTopLeft", "legacyObliqueTop",
            "legacyObliqueTopRight", "legacyObliqueLeft", "legacyObliqueFront", "legacyObliqueRight",
            "legacyObliqueBottomLeft", "legacyObliqueBottom", "legacyObliqueBottomRight", "legacyPerspectiveTopLeft",
            "legacyPerspectiveTop", "legacyPerspectiveTopRight", "legacyPerspectiveLeft", "legacyPerspectiveFront",
            "legacyPerspectiveRight", "legacyPerspectiveBottomLeft", "legacyPerspectiveBottom",
            "legacyPerspectiveBottomRight", "orthographicFront", "isometricTopUp", "isometricTopDown",
            "isometricBottomUp", "isometricBottomDown", "isometricLeftUp", "isometricLeftDown", "isometricRightUp",
            "isometricRightDown", "isometricOffAxis1Left", "isometricOffAxis1Right", "isometricOffAxis1Top",
            "isometricOffAxis2Left", "isometricOffAxis2Right", "isometricOffAxis2Top", "isometricOffAxis3Left",
            "isometricOffAxis3Right", "isometricOffAxis3Bottom", "isometricOffAxis4Left", "isometricOffAxis4Right",
            "isometricOffAxis4Bottom", "obliqueTopLeft", "obliqueTop", "obliqueTopRight", "obliqueLeft",
            "obliqueRight", "obliqueBottomLeft", "obliqueBottom", "obliqueBottomRight", "perspectiveFront",
            "perspectiveLeft", "perspectiveRight", "perspectiveAbove", "perspectiveBelow",
            "perspectiveAboveLeftFacing", "perspectiveAboveRightFacing", "perspectiveContrastingLeftFacing",
            "perspectiveContrastingRightFacing", "perspectiveHeroicLeftFacing", "perspectiveHeroicRightFacing",
            "perspectiveHeroicExtremeLeftFacing", "perspectiveHeroicExtremeRightFacing", "perspectiveRelaxed",
            "perspectiveRelaxedModerately");
    public static final PropertyMap LIGHT_RIGS = names("legacyFlat1", "legacyFlat2", "legacyFlat3", "legacyFlat4",
            "legacyNormal1", "legacyNormal2", "legacyNormal3", "legacyNormal4", "legacyHarsh1", "legacyHarsh2",
            "legacyHarsh3", "legacyHarsh4", "threePt", "balanced", "soft", "harsh", "flood", "contrasting", "morning",
            "sunrise", "sunset", "chilly", "freezing", "flat", "twoPt", "glow", "brightRoom");
    /**
     * Unlike ALIGNMENTS this list has no ctr, so l is 3 in both but r is 4 here and 5 there, and b
     * is 6 here against 7.
     */
    public static final PropertyMap LIGHT_DIRECTIONS = names("tl", "t", "tr", "l", "r", "bl", "b", "br");
    public static final PropertyMap BEVEL_PRESETS = names("relaxedInset", "circle", "slope", "cross", "angle",
            "softRound", "convex", "coolSlant", "divot", "riblet", "hardEdge", "artDeco");

    // Style matrix references
    public static final PropertyMap fontRefs = names("none", "major", "minor");
    /** Theme colour names by the index ThemeColorNames gives them. */
    public static final PropertyMap schemeNames = new PropertyMap(true);

    // Fills and paths
    public static final PropertyMap fillModes = names("darken", "darkenLess", "lighten", "lightenLess", "none",
            "norm");
    public static final PropertyMap compressionStates = names("none", "email", "screen", "print", "hqprint");
    public static final PropertyMap ALIGNMENTS = names("tl", "t", "tr", "l", "ctr", "r", "bl", "b", "br");
    public static final PropertyMap PATH_TYPES = names("shape", "circle", "rect");
    /**
     * pct5 to pct90 take codes 0 to 11, and horz follows as 12.
     */
    public static final PropertyMap PATTERN_MODES = names("pct5", "pct10", "pct20", "pct25", "pct30", "pct40",
            "pct50", "pct60", "pct70", "pct75", "pct80", "pct90", "horz", "vert", "ltHorz", "ltVert", "dkHorz",
            "dkVert", "narHorz", "narVert", "dashHorz", "dashVert", "cross", "dnDiag", "upDiag", "ltDnDiag",
            "ltUpDiag", "dkDnDiag", "dkUpDiag", "wdDnDiag", "wdUpDiag", "dashDnDiag", "dashUpDiag", "diagCross",
            "smCheck", "lgCheck", "smGrid", "lgGrid", "dotGrid", "smConfetti", "lgConfetti", "horzBrick",
            "diagBrick", "solidDmnd", "openDmnd", "dotDmnd", "plaid", "sphere", "weave", "divot", "shingle", "wave",
            "trellis", "zigZag");
    /**
     * x is 1, y 2 and xy 3, so each code is a bit for x plus a bit for y.
     */
    public static final PropertyMap FLIP_MODES = names("none", "x", "y", "xy");
    /** The codes of the colour modes of a picture. */
    public static final PropertyMap blackWhiteModes = names("clr", "auto", "gray", "ltGray", "invGray",
            "grayWhite", "blackGray", "blackWhite", "black", "white", "hidden");

    // Lines: the codes of the line ends, caps, compound lines and dashes of the document model
    public static final PropertyMap valueFormat = names("none", "triangle", "stealth", "diamond", "oval", "arrow");
    /**
     * widthFormat and lengthFormat are separate tables with the same keywords, sm 0, med 1 and lg
     * 2.
     */
    public static final PropertyMap widthFormat = names("sm", "med", "lg");
    public static final PropertyMap lengthFormat = names("sm", "med", "lg");
    public static final PropertyMap capStyles = names("rnd", "sq", "flat");
    public static final PropertyMap compoundTypes = names("sng", "dbl", "thickThin", "thinThick", "tri");
    /**
     * solid is 0 and the four sys dashes take 1 to 4, so dot is 5 and dash 6.
     */
    public static final PropertyMap dashTypes = names("solid", "sysDash", "sysDot", "sysDashDot", "sysDashDotDot",
            "dot", "dash", "lgDash", "dashDot", "lgDashDot", "lgDashDotDot");

    // Floating drawings (wp)
    public static final PropertyMap wrapTextFormat = names("bothSides", "left", "right", "largest");
    /**
     * This list and sizeRelVParser agree on margin 0, page 1, insideMargin 4 and outsideMargin 5;
     * only codes 2 and 3 differ, leftMargin and rightMargin here against topMargin and
     * bottomMargin there.
     */
    public static final PropertyMap sizeRelHParser = names("margin", "page", "leftMargin", "rightMargin",
            "insideMargin", "outsideMargin");
    public static final PropertyMap sizeRelVParser = names("margin", "page", "topMargin", "bottomMargin",
            "insideMargin", "outsideMargin");
    /** What a vertical position is measured from. */
    public static final PropertyMap verticalAlignParser = names("margin", "page", "paragraph", "line",
            "topMargin", "bottomMargin", "insideMargin", "outsideMargin");
    /** What a horizontal position is measured from. */
    public static final PropertyMap positionHParser = names("margin", "page", "column", "character", "leftMargin",
            "rightMargin", "insideMargin", "outsideMargin");
    /** Vertical alignments; 0 is none, the position is given by an offset. */
    public static final PropertyMap alignVParser = map(new String[] {"top", "center", "bottom", "inside", "outside"},
            new int[] {1, 2, 3, 4, 5});
    /** Horizontal alignments; 0 is none, the position is given by an offset. */
    public static final PropertyMap alignHParser = map(new String[] {"left", "center", "right", "inside", "outside"},
            new int[] {1, 2, 3, 4, 5});

    static {
        // Static initializers and static blocks run in textual order, so schemeNames already
        // exists, empty, when this loop fills it.
        for (int i = 0; i < 16; i++) {
            // Each name is stored under its own index, so looking a theme colour name up gives
            // back the index that ThemeColorNames.themeColorName was given for it.
            schemeNames.putInt(ThemeColorNames.themeColorName(i), i);
        }
    }

    /**
     * The relativeFrom of a size relative to the width; an unset value is the page.
     */
    public static String toRelativeFrom(Object value) {
        // A null value becomes code 1, page; an Integer 4 gives insideMargin. A value that is not
        // an Integer fails at the cast, and the empty string is the default passed for a code the
        // table lacks.
        return sizeRelHParser.getStringOrDefault(value != null ? (Integer) value : 1, "");
    }

    /**
     * The relativeFrom of a size relative to the height; an unset value is the page.
     */
    public static String toRelativeFromVertical(Object value) {
        // Traced the same way: null gives page (1), and 2 gives topMargin where the horizontal
        // table gives leftMargin.
        return sizeRelVParser.getStringOrDefault(value != null ? (Integer) value : 1, "");
    }

    /**
     * The relativeFrom of a vertical position; an unset value is the paragraph.
     */
    public static String relativeFromName(Object value) {
        // null becomes code 2, paragraph; 3 gives line and 0 margin.
        return verticalAlignParser.getStringOrDefault(value != null ? (Integer) value : 2, "");
    }

    /**
     * The relativeFrom of a horizontal position; an unset value is the column.
     */
    public static String toName(Object value) {
        // null becomes code 2, column; 3 gives character, since this list places column and
        // character where verticalAlignParser has paragraph and line.
        return positionHParser.getStringOrDefault(value != null ? (Integer) value : 2, "");
    }

    /**
     * Keywords coded by their position in the list.
     */
    public static PropertyMap names(String... names) {
        // Codes run 0 to names.length - 1; for anchorTypes, t is 0, ctr 1, b 2, just 3 and dist 4.
        int[] codes = new int[names.length];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = i;
        }
        return map(names, codes);
    }

    /**
     * codes must have at least as many entries as names, or the loop indexes past its end; extra
     * codes are never read, and names[i] pairs with codes[i].
     */
    public static PropertyMap map(String[] names, int[] codes) {
        PropertyMap result = new PropertyMap(true);
        for (int i = 0; i < names.length; i++) {
            result.putInt(names[i], codes[i]);
        }
        return result;
    }
}
