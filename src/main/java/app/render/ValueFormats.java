package app.render;

/**
 * The WordprocessingML names of paragraph property codes (alignment, frames, tabs), the inverse
 * of what ParagraphPropertiesImporter stores. useCamelCase selects the current spelling over the
 * hyphenated one of WordprocessingML 2003. A code with no name gives null, so nothing is written.
 */
public final class ValueFormats {

    /** w:jc; start and end replace left and right only with useCamelCase under mode 2. */
    public static String justificationName(int code, boolean useCamelCase, int mode) {
        switch (code) {
            case 0:
            case 1:
            case 2:
                return XmlValueMapper.justificationToString(code, useCamelCase, mode);
            case 3:
                return "both";
            case 4:
                return "distribute";
            case 5:
                return useCamelCase ? "highKashida" : "high-kashida";
            case 7:
                return useCamelCase ? "lowKashida" : "low-kashida";
            case 8:
                return useCamelCase ? "mediumKashida" : "medium-kashida";
            case 9:
                return useCamelCase ? "thaiDistribute" : "thai-distribute";
            default:
                return null;
        }
    }

    /** w:xAlign of a frame; 0 has no alignment. */
    public static String horizontalAlignName(int code) {
        return CssNames.horizontal.get(code, null);
    }

    /** w:yAlign of a frame; 0 has no alignment and -1 is inline. */
    public static String verticalAlignName(int code) {
        return code == -1 ? "inline" : CssNames.names.get(code, null);
    }

    public static String horizontalAnchorName(int code) {
        return CssNames.anchors.get(code, null);
    }

    /** w:vAnchor, coded 0 margin, 1 page, 2 text like w:hAnchor. */
    public static String verticalAnchorName(int code) {
        return CssNames.anchors.get(code, null);
    }

    public static String wrapName(int code, boolean useCamelCase) {
        switch (code) {
            case 0:
                return "auto";
            case 1:
                return useCamelCase ? "notBeside" : "not-beside";
            case 2:
                return "around";
            case 3:
                return "none";
            case 4:
                return "tight";
            case 5:
                return "through";
            default:
                return null;
        }
    }

    /** w:hRule: 0 atLeast, 1 exact, 2 auto. */
    public static String heightRuleName(int code, boolean useCamelCase) {
        String name = XmlValueMapper.heightRuleToString(code, useCamelCase);
        return name.length() == 0 ? null : name;
    }

    public static String dropCapName(int code) {
        switch (code) {
            case 0:
                return "none";
            case 1:
                return "drop";
            case 2:
                return "margin";
            default:
                return null;
        }
    }

    public static String textAlignmentName(int code) {
        switch (code) {
            case 0:
                return "top";
            case 1:
                return "center";
            case 2:
                return "baseline";
            case 3:
                return "bottom";
            case 4:
                return "auto";
            default:
                return null;
        }
    }

    public static String textboxTightWrapName(int code) {
        switch (code) {
            case 0:
                return "none";
            case 1:
                return "allLines";
            case 2:
                return "firstAndLastLine";
            case 3:
                return "firstLineOnly";
            case 4:
                return "lastLineOnly";
            default:
                return null;
        }
    }

    /** w:lineRule of w:spacing, coded as w:hRule: 0 atLeast, 1 exact, 2 auto. */
    public static String lineRuleName(int code, boolean useCamelCase) {
        return heightRuleName(code, useCamelCase);
    }

    /** w:leader of a tab, coded as JcValues.leader. */
    public static String tabLeaderName(int code, boolean isOpenXml) {
        if (code == 5 && !isOpenXml) {
            return "middle-dot";
        }
        return JcValues.leader.getStringOrDefault(code, null);
    }
}
