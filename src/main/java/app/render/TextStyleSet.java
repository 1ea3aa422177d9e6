/*
 * Holds theme font data and answers font name lookups per script. getLanguageName picks the
 * regular or bold SlotMap from the key's high bits, takes a script code and a fallback entry from
 * the low bits, maps the code to a script tag and prefers that tag's entry. copyProperties
 * rewrites four font keys of a CssStyle as ThemeFont values resolved against a TextStyleSet, and
 * equalStyles compares two sets through getLanguageName. fontSet and fontHelper are created on
 * first access.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.PackagePart2;
import app.core.StringDictionary;
import app.core.StringUtil;
import java.util.HashMap;

public class TextStyleSet implements Tagged3, Cloneable {

    public SlotTable fontHelper;
    public String name;
    public SectionBuckets fontSet;
    public SlotMap regularFont;
    public SlotMap boldFont;
    public String language;
    public AnchorTriple fontFace;
    public StringDictionary fontSetHolder;
    public ColorScale fontMetrics;
    public PackagePart2 fontInfo;
    public String displayName;
    // The namespace of the stored theme's root element; the writer copies the stored part as it
    // is only when this matches the namespace it writes.
    public String themeNamespace;
    public HashMap attributes = new HashMap<>();


    /**
     * Makes a shallow clone with Object.clone, then replaces fontInfo and fontSetHolder with the
     * results of copy and copyOf. Every other reference field, including attributes, fontSet and
     * fontHelper, still points to the same objects as in the original. fontInfo must not be null
     * here.
     */
    public final TextStyleSet copyStyle() {
        TextStyleSet clone;
        try {
            clone = (TextStyleSet)this.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so clone does not throw at this point.
            throw new IllegalStateException(e);
        }

        PackagePart2 infoCopy = this.fontInfo.copy();
        String displayName = this.displayName;
        clone.fontInfo = infoCopy;
        clone.displayName = displayName;
        clone.fontSetHolder = StyleBase5.copyOf(this.fontSetHolder);
        return clone;
    }

    public static void copyProperties(TextStyleSet from, CssStyle to) {
        // Replacements are collected in a separate style and copied in after the loop, so to is
        // not changed while it is walked by index.
        AttributeContainer replacements = new CssStyle();
        boolean hasReset = false;

        for(int i = 0; i < to.attributeCount(); ++i) {
            int key = to.getKey(i);
            Object value = to.getValue(i);
            switch(key) {
                case 230:
                case 235:
                case 240:
                case 270: {
                    // For keys 230, 235, 240 and 270, the value is resolved to a name against from
                    // and replaced by a ThemeFont with that name.
                    String resolvedName = ThemeFont.resolveName(value, from);
                    ThemeFont font = new ThemeFont(resolvedName);
                    replacements.setOwn(key, font);
                    break;
                }
                case 500:
                    // Key 500 is only noted here and removed after the copy, so it is absent from
                    // the result whatever its value was.
                    hasReset = true;
            }
        }

        replacements.copyTo(to, null);
        if(hasReset) {
            to.remove(500);
        }

    }

    /**
     * The same instance, including two nulls, is equal, and a single null is not. Otherwise the
     * sets are equal when MessageFormatter.equal accepts the getLanguageName results for every key
     * in CssStyle.borderPropertyIds.
     */
    public static boolean equalStyles(TextStyleSet a, TextStyleSet b) {
        if(doc.util.Strings.referenceEquals(a, b)) {
            return true;
        } else if(doc.util.Strings.referenceEquals(null, a)) {
            return false;
        } else if(doc.util.Strings.referenceEquals(null, b)) {
            return false;
        } else {
            for(int key : CssStyle.borderPropertyIds) {
                String aLanguageName = a.getLanguageName(key);
                String bLanguageName = b.getLanguageName(key);
                if(!MessageFormatter.equal(aLanguageName, bLanguageName)) {
                    return false;
                }
            }

            return true;
        }
    }

    @Deprecated
    public FillStyle getStyleProperty(int key) {
        return this.getFontHelper().getSlot(key);
    }

    /**
     * If bits 16 to 23 of the key equal 1, regularFont is used; any other value selects boldFont.
     * The low 16 bits choose which fontMetrics field supplies the script code and which SlotMap
     * entry serves as the fallback. Example: key 65538 has high part 65536 and low part 2, so it
     * reads regularFont with script code fontMetrics.depth and fallback fs.primary.
     */
    @Deprecated
    public String getLanguageName(int key) {
        SlotMap fs;
        if((16711680 & key) == 65536) {
            fs = this.regularFont;
        } else {
            fs = this.boldFont;
        }

        if(fs == null) {
            return null;
        } else {
            ContentInfo lang;
            int scriptCode;
            switch(key & '\uffff') {
                case 1: {
                    scriptCode = this.fontMetrics.width;
                    lang = fs.tertiary;
                    break;
                }
                case 2: {
                    scriptCode = this.fontMetrics.depth;
                    lang = fs.primary;
                    break;
                }
                case 3: {
                    scriptCode = this.fontMetrics.height;
                    lang = fs.secondary;
                    break;
                }
                case 4: {
                    scriptCode = this.fontMetrics.width;
                    lang = fs.tertiary;
                    break;
                }
                default: {
                    // An unknown selector gets a script code whose low byte is 0, which matches no
                    // tag, and it has no fallback, so the method returns null.
                    scriptCode = 1024;
                    lang = null;
                }
            }

            // map the script code to an ISO 15924 script tag
            String langVal = null;
            // Only the low byte of the script code is mapped; for example, a code of 257 maps the
            // same way as 1.
            switch(scriptCode & 255) {
                case 1:
                    langVal = "Arab";
                    break;
                case 4:
                    langVal = "Hans";
                    break;
                case 13:
                    langVal = "Hebr";
                    break;
                case 17:
                    langVal = "Jpan";
                    break;
                case 18:
                    langVal = "Hang";
                    break;
                case 30:
                    langVal = "Thai";
                    break;
                case 42:
                    langVal = "Viet";
                    break;
                case 69:
                    langVal = "Beng";
                    break;
                case 70:
                    langVal = "Guru";
                    break;
                case 71:
                    langVal = "Gujr";
                    break;
                case 72:
                    langVal = "Orya";
                    break;
                case 73:
                    langVal = "Taml";
                    break;
                case 74:
                    langVal = "Telu";
                    break;
                case 75:
                    langVal = "Knda";
                    break;
                case 76:
                    langVal = "Mlym";
                    break;
                case 80:
                    langVal = "Mong";
                    break;
                case 81:
                    langVal = "Tibt";
                    break;
                case 83:
                    langVal = "Khmr";
                    break;
                case 84:
                    langVal = "Laoo";
                    break;
                case 89:
                    langVal = "Deva";
                    break;
                case 90:
                    langVal = "Syrc";
                    break;
                case 91:
                    langVal = "Sing";
                    break;
                case 92:
                    langVal = "Cher";
                    break;
                case 93:
                    langVal = "Cans";
                    break;
                case 101:
                    langVal = "Thaa";
                    break;
                case 115:
                    langVal = "Ethi";
                    break;
                case 120:
                    langVal = "Yiii";
            }

            // A tag-specific entry with non-empty text wins over the fallback entry's name.
            if(StringUtil.hasText(langVal)) {
                NameValuePair3 entry = (NameValuePair3)fs.entriesByKey.get(langVal);
                if(entry != null && StringUtil.hasText(entry.value)) {
                    return entry.value;
                }
            }

            if(lang != null) {
                return lang.name;
            } else {
                return null;
            }
        }
    }

    /**
     * Created on the first call and reused afterwards; a copyStyle clone shares whatever instance
     * already exists when it is cloned.
     */
    public final SectionBuckets getFontSet() {
        if(this.fontSet == null) {
            this.fontSet = new SectionBuckets();
        }

        return this.fontSet;
    }

    public final SlotTable getFontHelper() {
        if(this.fontHelper == null) {
            this.fontHelper = new SlotTable(this);
        }

        return this.fontHelper;
    }

    /**
     * Returns copy() of the stored entry rather than the entry itself; getFontSet creates the set
     * if it is missing.
     */
    @Deprecated
    public ChartStyle getTextProperty(int key) {
        SectionBuckets fontSet = this.getFontSet();
        ChartStyle value = fontSet.getNoteAt(key).copy();
        return value;
    }

    /**
     * Builds a fresh ParseState and copies into it each of the three parts that is present in the
     * stored one; parts that are null stay null. getPageAt must return non-null for key.
     */
    @Deprecated
    public ParseState getFontDescriptor(int key) {
        ParseState attributes = this.getFontSet().getPageAt(key);
        ParseState copy = new ParseState();
        ElementProperties elements = attributes.styleSheet;
        if(elements != null) {
            copy.styleSheet = elements.copy();
        }

        ShadowProps selector = attributes.selector;
        if(selector != null) {
            copy.selector = selector.copy();
        }

        PathList2 declarations = attributes.declarations;
        if(declarations != null) {
            copy.declarations = declarations.copy();
        }

        return copy;
    }
}
