package app.render;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

/**
 * Base of the simple selectors of a style sheet rule: each tells whether it matches an element
 * and how specific it is.
 */
public abstract class AbstractPattern {
    /**
     * The HTML attributes whose values are compared without regard to case.
     */
    public static final HashSet<String> CASE_INSENSITIVE_ATTRIBUTES = new HashSet<String>(Arrays.asList(
            "accept", "accept-charset", "align", "alink", "axis", "bgcolor", "charset", "checked",
            "clear", "codetype", "color", "compact", "declare", "defer", "dir", "direction",
            "disabled", "enctype", "face", "frame", "hreflang", "http-equiv", "lang", "language",
            "link", "media", "method", "multiple", "nohref", "noresize", "noshade", "nowrap",
            "readonly", "rel", "rev", "rules", "scope", "scrolling", "selected", "shape", "target",
            "text", "type", "valign", "valuetype", "vlink"));

    public abstract boolean matches(Typeface2 element, int mode);

    /**
     * The specificity the selector adds to its rule.
     */
    public abstract ValueType getSpecificity();

    /**
     * The selector as style sheet text, such as ".a" or "[lang|=\"en\"]"; with the flag set a
     * namespace that matches any element is left out.
     */
    public abstract String getSelectorText(boolean compact);

    /**
     * The short form of the selector, such as "a" for ".a" or "lang|=en", used for names.
     */
    public abstract String getName();

    /**
     * The pseudo-element the selector ends in; 0 when it ends in none.
     */
    public int getLevel() {
        return 0;
    }

    public static boolean isCaseInsensitive(String attributeName) {
        return attributeName != null && CASE_INSENSITIVE_ATTRIBUTES.contains(attributeName.toLowerCase(Locale.ROOT));
    }

    /**
     * A type selector for the named element in any namespace.
     */
    public static AttributeSelector ofElement(String elementName) {
        return new AttributeSelector(WildcardNameMapper.instance, elementName);
    }

    public static ClassSelector ofClass(String className) {
        return new ClassSelector(className);
    }
}
