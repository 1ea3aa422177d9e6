package app.render;

import app.core.StringUtil;

/**
 * CSS selector [name~="value"], which matches when the value is one of the whitespace-separated
 * words of the attribute.
 */
public final class AttributeSubstringSelector extends ParagraphGroup {
    public ValueFilter namespace;
    public String attrName;
    public String value;

    public AttributeSubstringSelector(ValueFilter namespace, String attrName, String value) {
        StringUtil.hasValue(attrName);
        this.namespace = namespace;
        this.attrName = attrName;
        this.value = value;
    }

    /**
     * A scoped namespace, an empty value or one holding whitespace never matches, nor does a
     * missing attribute.
     */
    @Override
    public final boolean matches(Typeface2 element, int mode) {
        if (this.namespace instanceof ScopedSelector || this.value.length() == 0) {
            return false;
        }
        for (int i = 0; i < this.value.length(); i++) {
            if (Character.isWhitespace(this.value.charAt(i))) {
                return false;
            }
        }
        String attributeValue = element.getAlias(this.attrName);
        if (attributeValue == null) {
            return false;
        }
        boolean ignoreCase = AbstractPattern.isCaseInsensitive(this.attrName);
        for (String word : attributeValue.trim().split("\\s+")) {
            if (ignoreCase ? word.equalsIgnoreCase(this.value) : word.equals(this.value)) {
                return true;
            }
        }
        return false;
    }
}
