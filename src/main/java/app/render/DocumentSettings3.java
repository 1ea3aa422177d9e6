/*
 * Holds shared lookup tables that translate document setting keywords to integer codes and back,
 * plus helpers that turn codes or text into values. The static initializer builds each PropertyMap
 * once, when the class is first initialized, and fills it with paired entries: each name resolves
 * to a code through intMap and each code to its name through objMap. signName reads the sign table
 * and parseSize reads the style attribute table, while viewModeName uses its own fixed switch
 * rather than any table. Every table is a public static field, so all callers share the same
 * instances.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.FormatUtils;
import app.core.PropertyMap;

public final class DocumentSettings3 {
    /**
     * These nine tables are assigned only in the static block below, but they are not final, so an
     * assignment elsewhere would replace a table for every caller.
     */
    public static PropertyMap protectionOptions;
    public static PropertyMap punctuationOptions;
    public static PropertyMap pageFit;
    public static PropertyMap envelopeType;
    public static PropertyMap compatibilityOptions;
    public static PropertyMap styleAttributes;
    public static PropertyMap positionOptions;
    public static PropertyMap signOptions;
    public static PropertyMap permissionOptions;
    /**
     * The six view mode names are fixed at class initialization; unlike the tables above, this
     * field is final.
     */
    public static final AttributeSet2 viewModes;

    // Two-way name/value tables for the document setting keywords
    static {
        // Every map is created before any entry is written, because each table's fill steps read
        // the static field back through a local alias.
        DocumentSettings3.protectionOptions = new PropertyMap(true);
        DocumentSettings3.punctuationOptions = new PropertyMap(true);
        DocumentSettings3.pageFit = new PropertyMap(true);
        DocumentSettings3.envelopeType = new PropertyMap(true);
        DocumentSettings3.compatibilityOptions = new PropertyMap(true);
        DocumentSettings3.styleAttributes = new PropertyMap(true);
        DocumentSettings3.positionOptions = new PropertyMap(true);
        DocumentSettings3.signOptions = new PropertyMap(true);
        DocumentSettings3.permissionOptions = new PropertyMap(true);
        // Numbered locals such as pageFit2 and pageFit3 are aliases of the same map, not new
        // tables. Each pair of puts registers name to code in intMap and code to name in objMap,
        // and both must be added together to keep the two directions consistent. Page fit codes
        // run 0 to 3.
        PropertyMap pageFit = DocumentSettings3.pageFit;
        pageFit.intMap.putIntEntry("none", 0, true);
        pageFit.objMap.putStringEntry(0, "none", true);
        PropertyMap pageFit2 = DocumentSettings3.pageFit;
        pageFit2.intMap.putIntEntry("fullPage", 1, true);
        pageFit2.objMap.putStringEntry(1, "fullPage", true);
        PropertyMap pageFit3 = DocumentSettings3.pageFit;
        pageFit3.intMap.putIntEntry("bestFit", 2, true);
        pageFit3.objMap.putStringEntry(2, "bestFit", true);
        PropertyMap pageFit4 = DocumentSettings3.pageFit;
        pageFit4.intMap.putIntEntry("textFit", 3, true);
        pageFit4.objMap.putStringEntry(3, "textFit", true);
        // Envelope codes start at 1; no entry is added for 0.
        PropertyMap envelopeType = DocumentSettings3.envelopeType;
        envelopeType.intMap.putIntEntry("letter", 1, true);
        envelopeType.objMap.putStringEntry(1, "letter", true);
        PropertyMap envelopeType2 = DocumentSettings3.envelopeType;
        envelopeType2.intMap.putIntEntry("eMail", 2, true);
        envelopeType2.objMap.putStringEntry(2, "eMail", true);
        // Punctuation entries are added out of numeric order (1, 2, then 0), but each is stored
        // under its own name and code.
        PropertyMap punctuationOptions = DocumentSettings3.punctuationOptions;
        punctuationOptions.intMap.putIntEntry("compressPunctuation", 1, true);
        punctuationOptions.objMap.putStringEntry(1, "compressPunctuation", true);
        PropertyMap punctuationOptions2 = DocumentSettings3.punctuationOptions;
        punctuationOptions2.intMap.putIntEntry("compressPunctuationAndJapaneseKana", 2, true);
        punctuationOptions2.objMap.putStringEntry(2, "compressPunctuationAndJapaneseKana", true);
        PropertyMap punctuationOptions3 = DocumentSettings3.punctuationOptions;
        punctuationOptions3.intMap.putIntEntry("doNotCompress", 0, true);
        punctuationOptions3.objMap.putStringEntry(0, "doNotCompress", true);
        PropertyMap protectionOptions = DocumentSettings3.protectionOptions;
        protectionOptions.intMap.putIntEntry("trackedChanges", 0, true);
        protectionOptions.objMap.putStringEntry(0, "trackedChanges", true);
        PropertyMap protectionOptions2 = DocumentSettings3.protectionOptions;
        protectionOptions2.intMap.putIntEntry("comments", 1, true);
        protectionOptions2.objMap.putStringEntry(1, "comments", true);
        PropertyMap protectionOptions3 = DocumentSettings3.protectionOptions;
        protectionOptions3.intMap.putIntEntry("forms", 2, true);
        protectionOptions3.objMap.putStringEntry(2, "forms", true);
        PropertyMap protectionOptions4 = DocumentSettings3.protectionOptions;
        protectionOptions4.intMap.putIntEntry("readOnly", 3, true);
        protectionOptions4.objMap.putStringEntry(3, "readOnly", true);
        // The no-protection entry uses -1, outside the 0 to 3 range of the other protection codes,
        // so protection codes can be negative.
        PropertyMap protectionOptions5 = DocumentSettings3.protectionOptions;
        protectionOptions5.intMap.putIntEntry("none", -1, true);
        protectionOptions5.objMap.putStringEntry(-1, "none", true);
        // Compatibility codes run 1 to 4, with no entry for 0.
        PropertyMap compatibilityOptions = DocumentSettings3.compatibilityOptions;
        compatibilityOptions.intMap.putIntEntry("W3C XHTML+CSS1", 1, true);
        compatibilityOptions.objMap.putStringEntry(1, "W3C XHTML+CSS1", true);
        PropertyMap compatibilityOptions2 = DocumentSettings3.compatibilityOptions;
        compatibilityOptions2.intMap.putIntEntry("W3C HTML4+CSS1", 2, true);
        compatibilityOptions2.objMap.putStringEntry(2, "W3C HTML4+CSS1", true);
        PropertyMap compatibilityOptions3 = DocumentSettings3.compatibilityOptions;
        compatibilityOptions3.intMap.putIntEntry("W3C XHTML+CSS2", 3, true);
        compatibilityOptions3.objMap.putStringEntry(3, "W3C XHTML+CSS2", true);
        PropertyMap compatibilityOptions4 = DocumentSettings3.compatibilityOptions;
        compatibilityOptions4.intMap.putIntEntry("W3C HTML4+CSS2", 4, true);
        compatibilityOptions4.objMap.putStringEntry(4, "W3C HTML4+CSS2", true);
        // Style attribute codes 0 to 5 are added out of order. "default" has code 2, which is also
        // the fallback parseSize passes, so an unknown keyword and "default" give the same number.
        PropertyMap styleAttributes = DocumentSettings3.styleAttributes;
        styleAttributes.intMap.putIntEntry("basedOn", 4, true);
        styleAttributes.objMap.putStringEntry(4, "basedOn", true);
        PropertyMap styleAttributes2 = DocumentSettings3.styleAttributes;
        styleAttributes2.intMap.putIntEntry("font", 3, true);
        styleAttributes2.objMap.putStringEntry(3, "font", true);
        PropertyMap styleAttributes3 = DocumentSettings3.styleAttributes;
        styleAttributes3.intMap.putIntEntry("name", 0, true);
        styleAttributes3.objMap.putStringEntry(0, "name", true);
        PropertyMap styleAttributes4 = DocumentSettings3.styleAttributes;
        styleAttributes4.intMap.putIntEntry("priority", 1, true);
        styleAttributes4.objMap.putStringEntry(1, "priority", true);
        PropertyMap styleAttributes5 = DocumentSettings3.styleAttributes;
        styleAttributes5.intMap.putIntEntry("type", 5, true);
        styleAttributes5.objMap.putStringEntry(5, "type", true);
        PropertyMap styleAttributes6 = DocumentSettings3.styleAttributes;
        styleAttributes6.intMap.putIntEntry("default", 2, true);
        styleAttributes6.objMap.putStringEntry(2, "default", true);
        PropertyMap positionOptions = DocumentSettings3.positionOptions;
        positionOptions.intMap.putIntEntry("after", 1, true);
        positionOptions.objMap.putStringEntry(1, "after", true);
        PropertyMap positionOptions2 = DocumentSettings3.positionOptions;
        positionOptions2.intMap.putIntEntry("before", 0, true);
        positionOptions2.objMap.putStringEntry(0, "before", true);
        PropertyMap positionOptions3 = DocumentSettings3.positionOptions;
        positionOptions3.intMap.putIntEntry("repeat", 2, true);
        positionOptions3.objMap.putStringEntry(2, "repeat", true);
        // Sign codes 0 to 2 map to two-character strings; for example, code 2 pairs with "-+".
        PropertyMap signOptions = DocumentSettings3.signOptions;
        signOptions.intMap.putIntEntry("+-", 1, true);
        signOptions.objMap.putStringEntry(1, "+-", true);
        PropertyMap signOptions2 = DocumentSettings3.signOptions;
        signOptions2.intMap.putIntEntry("-+", 2, true);
        signOptions2.objMap.putStringEntry(2, "-+", true);
        PropertyMap signOptions3 = DocumentSettings3.signOptions;
        signOptions3.intMap.putIntEntry("--", 0, true);
        signOptions3.objMap.putStringEntry(0, "--", true);
        // Permission codes run 0 to 7 in alphabetical order of their names, and code 0 is
        // registered for an empty name.
        PropertyMap permissionOptions = DocumentSettings3.permissionOptions;
        permissionOptions.intMap.putIntEntry("", 0, true);
        permissionOptions.objMap.putStringEntry(0, "", true);
        PropertyMap permissionOptions2 = DocumentSettings3.permissionOptions;
        permissionOptions2.intMap.putIntEntry("administrators", 1, true);
        permissionOptions2.objMap.putStringEntry(1, "administrators", true);
        PropertyMap permissionOptions3 = DocumentSettings3.permissionOptions;
        permissionOptions3.intMap.putIntEntry("contributors", 2, true);
        permissionOptions3.objMap.putStringEntry(2, "contributors", true);
        PropertyMap permissionOptions4 = DocumentSettings3.permissionOptions;
        permissionOptions4.intMap.putIntEntry("current", 3, true);
        permissionOptions4.objMap.putStringEntry(3, "current", true);
        PropertyMap permissionOptions5 = DocumentSettings3.permissionOptions;
        permissionOptions5.intMap.putIntEntry("editors", 4, true);
        permissionOptions5.objMap.putStringEntry(4, "editors", true);
        PropertyMap permissionOptions6 = DocumentSettings3.permissionOptions;
        permissionOptions6.intMap.putIntEntry("everyone", 5, true);
        permissionOptions6.objMap.putStringEntry(5, "everyone", true);
        PropertyMap permissionOptions7 = DocumentSettings3.permissionOptions;
        permissionOptions7.intMap.putIntEntry("none", 6, true);
        permissionOptions7.objMap.putStringEntry(6, "none", true);
        PropertyMap permissionOptions8 = DocumentSettings3.permissionOptions;
        permissionOptions8.intMap.putIntEntry("owners", 7, true);
        permissionOptions8.objMap.putStringEntry(7, "owners", true);
        viewModes = new AttributeSet2("clean", "normal", "print", "outline", "masterPages", "web");
    }

    /**
     * Looks up a sign code in signOptions and passes "" as the fallback. For example, 1 gives
     * "+-", while 7 has no entry and falls back.
     */
    public static String signName(int value) {
        return DocumentSettings3.signOptions.getStringOrDefault(value, "");
    }

    /**
     * Only codes 3, 4 and 5 have names here, and any other int, negative or out of range, returns
     * an empty string. The mapping is written out directly and does not read viewModes.
     */
    public static String viewModeName(int mode) {
        switch (mode) {
            case 3:
                return "masterPages";
            case 4:
                return "normal";
            case 5:
                return "web";
            default:
                return "";
        }
    }

    // Numeric values are converted directly; keywords are looked up in the style attribute table
    public static int parseSize(String value, NamespaceContext2 ctx) {
        int result;
        // The first character alone picks the branch, so value must be non-null and non-empty or
        // charAt(0) throws. A leading sign, as in "-3", is not a digit and takes the keyword
        // branch, and Character.isDigit also accepts non-ASCII Unicode digits.
        if (Character.isDigit(value.charAt(0))) {
            // Text that starts with a digit is parsed with parseIntOrZero, and the integer goes to
            // Formatter.toSizeUnits; the keyword table is not consulted.
            result = Formatter.toSizeUnits(FormatUtils.parseIntOrZero(value));
        } else {
            // ensureMinimum runs only on the keyword path and before the lookup, so numeric sizes
            // never touch ctx.
            ctx.ensureMinimum();
            // For example, "font" gives 3 and "basedOn" gives 4, while a keyword with no entry
            // gets the fallback 2.
            result = DocumentSettings3.styleAttributes.getIntOrDefault(value, 2);
        }
        return result;
    }
}
