/*
 * Converts between numeric layout codes and the names used in document markup. Each get...Name
 * method maps a code to a name. Where a useCamelCase flag exists, it picks either the camel-case
 * spelling, such as newPage, or the hyphenated one, such as new-page. Unknown codes give an empty
 * string, except in getHeaderFooterName, which throws. The parse methods go the other way: they
 * find a string's position in VALUE_NAMES, where each camel-case spelling sits directly before its
 * hyphenated twin.
 */
package app.render;

import app.core.AttributeSet2;

public final class OdfTokens {
    public static final AttributeSet2 VALUE_NAMES;

    static {
        AttributeSet2 attributeSet = new AttributeSet2("continuous", "eachSect", "each-sect", "eachPage", "each-page", "linesAndChars", "lines-and-chars", "lines", "snapToChars", "snap-to-chars", "even", "first", "sectEnd", "sect-end", "pageBottom", "page-bottom", "beneathText", "beneath-text", "docEnd", "doc-end", "top", "center", "both", "bottom", "hyphen", "period", "colon", "emDash", "em-dash", "enDash", "en-dash", "newPage", "new-page", "newSection", "new-section", "page", "text", "allPages", "all-pages", "firstPage", "first-page", "notFirstPage", "not-first-page", "landscape", "portrait", "evenPage", "even-page", "nextColumn", "next-column", "nextPage", "next-page", "oddPage", "odd-page");
        VALUE_NAMES = attributeSet;
    }

    /**
     * Codes 0, 1 and 2 give new page, new section and continuous.
     */
    public static String getSectionBreakName(int type, boolean useCamelCase) {
        if (type == 0) {
            return useCamelCase ? "newPage" : "new-page";
        }
        if (type == 1) {
            return useCamelCase ? "newSection" : "new-section";
        }
        if (type != 2) {
            return "";
        }
        return "continuous";
    }

    /**
     * Codes 0 to 4 give hyphen, period, colon, em dash and en dash; only the two dashes depend on
     * the case style.
     */
    public static String getBreakCharacterName(int type, boolean useCamelCase) {
        if (type == 0) {
            return "hyphen";
        }
        if (type == 1) {
            return "period";
        }
        if (type == 2) {
            return "colon";
        }
        if (type == 3) {
            return useCamelCase ? "emDash" : "em-dash";
        }
        if (type != 4) {
            return "";
        }
        return useCamelCase ? "enDash" : "en-dash";
    }

    public static String getNotePositionName(int s, boolean useCamelCase) {
        if (s == 0) {
            return useCamelCase ? "sectEnd" : "sect-end";
        } else if (s == 1) {
            return useCamelCase ? "pageBottom" : "page-bottom";
        } else if (s == 2) {
            return useCamelCase ? "beneathText" : "beneath-text";
        } else if (s != 3) {
            return "";
        } else {
            return useCamelCase ? "docEnd" : "doc-end";
        }
    }

    /**
     * Codes 0 and 2 both give even. Codes 1 and 3 give default in camel case and odd otherwise.
     * Codes 4 and 5 give first, and any other code throws IllegalStateException.
     */
    public static String getHeaderFooterName(int h, boolean useCamelCase) {
        if (h == 0) {
            return "even";
        } else if (h == 1) {
            if (useCamelCase) {
                return "default";
            }
            return "odd";
        } else if (h == 2) {
            return "even";
        } else {
            if (h == 3) {
                if (useCamelCase) {
                    return "default";
                }
                return "odd";
            } else if (h == 4 || h == 5) {
                return "first";
            } else {
                throw new IllegalStateException("Unknown header footer type.");
            }
        }
    }

    /**
     * Code 1 gives lines and chars, 2 gives lines, and 3 gives snap to chars; any other code gives
     * an empty string.
     */
    public static String getLineSnapName(int type, boolean useCamelCase) {
        if (type == 1) {
            return useCamelCase ? "linesAndChars" : "lines-and-chars";
        } else if (type == 2) {
            return "lines";
        } else {
            if (type != 3) {
                return "";
            }
            return useCamelCase ? "snapToChars" : "snap-to-chars";
        }
    }

    /**
     * Code 1 restarts per section and 2 per page; code 0 and any other code give an empty string.
     */
    public static String getLineNumberRestartName(int type, boolean useCamelCase) {
        if (type == 0) {
            return "";
        }
        if (type != 0) {
            if (type == 1) {
                return useCamelCase ? "eachSect" : "each-sect";
            } else if (type == 2) {
                return useCamelCase ? "eachPage" : "each-page";
            }
            return "";
        }
        return "continuous";
    }

    public static String getOrientationName(int orientation) {
        if (orientation == 1) {
            return "portrait";
        }
        if (orientation != 2) {
            return "";
        }
        return "landscape";
    }

    public static String getPageUnitName(int proportion) {
        if (proportion == 0) {
            return "text";
        }
        if (proportion != 1) {
            return "";
        }
        return "page";
    }

    /**
     * Codes 0 to 3 give top, center, both and bottom.
     */
    public static String getVerticalAlignName(int vAlign) {
        if (vAlign == 0) {
            return "top";
        } else if (vAlign == 1) {
            return "center";
        } else {
            if (vAlign == 2) {
                return "both";
            }
            if (vAlign != 3) {
                return "";
            }
            return "bottom";
        }
    }

    /**
     * Reverses getNotePositionName for codes 1 to 3. pageBottom or page-bottom (indices 14, 15)
     * give 1, the beneathText forms give 2 and the docEnd forms give 3. sectEnd and unknown
     * strings give 0.
     */
    public static int parseColumnCount(String str) {
        switch (VALUE_NAMES.indexOf(str)) {
            case 14:
            case 15:
                return 1;
            case 16:
            case 17:
                return 2;
            case 18:
            case 19:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * eachSect or each-sect give 1 and eachPage or each-page give 2, matching
     * getLineNumberRestartName; anything else, continuous included, gives 0.
     */
    public static int parseSectionType(String str) {
        int a = VALUE_NAMES.indexOf(str);
        if (a == 1 || a == 2) {
            return 1;
        }
        if (a == 3 || a == 4) {
            return 2;
        }
        return 0;
    }

    /**
     * Codes 0 to 4 give continuous, next column, next page, even page and odd page.
     */
    public static String getPageBreakName(int type, boolean useCamelCase) {
        if (type == 0) {
            return "continuous";
        }
        if (type == 1) {
            return useCamelCase ? "nextColumn" : "next-column";
        } else if (type == 2) {
            return useCamelCase ? "nextPage" : "next-page";
        } else if (type == 3) {
            return useCamelCase ? "evenPage" : "even-page";
        } else if (type != 4) {
            return "";
        } else {
            return useCamelCase ? "oddPage" : "odd-page";
        }
    }

    /**
     * Codes 0 to 2 give all pages, first page and not first page.
     */
    public static String getHeaderPageScope(int type, boolean useCamelCase) {
        if (type == 0) {
            return useCamelCase ? "allPages" : "all-pages";
        } else if (type == 1) {
            return useCamelCase ? "firstPage" : "first-page";
        } else if (type != 2) {
            return "";
        } else {
            return useCamelCase ? "notFirstPage" : "not-first-page";
        }
    }

    /**
     * even (index 10) gives 0 for a header and 2 otherwise, and first (11) gives 4 or 5. Any other
     * string, such as odd, gives 1 or 3.
     */
    public static int parseBreakKind(String str, boolean isHeader) {
        int a = VALUE_NAMES.indexOf(str);
        if (a != 10) {
            return a != 11 ? isHeader ? 1 : 3 : isHeader ? 4 : 5;
        }
        return isHeader ? 0 : 2;
    }
}
