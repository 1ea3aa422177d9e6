package app.render;

/**
 * Names and namespaces for the DrawingML elements that the writers put out.
 */
public final class NamespaceUris {

    /**
     * The attribute name for an element under the given prefix. DrawingML ("a") attributes are
     * unqualified, so "a" and "val" give "val"; other prefixes qualify their attributes, so "w14"
     * and "val" give "w14:val".
     */
    public static String prefixedName(String prefix, String name) {
        if (prefix == null || prefix.length() == 0 || "a".equals(prefix)) {
            return name;
        }
        return prefix + ":" + name;
    }

    public static String addPrefix(String prefix, String name) {
        return prefixedName(prefix, name);
    }

    /**
     * The namespace of a drawing node type, as the graphicData uri or an xmlns declaration uses it:
     * shapes (0, 1, 8), picture (2), groups (3, 9), locked canvas (5), chart (6), diagram (7) and
     * drawing canvas (10). strict selects the strict form where the format has one.
     */
    public static String namespaceFor(int nodeType, boolean strict) {
        int index;
        switch (nodeType) {
            case 0:
            case 1:
            case 8:
                index = 19;
                break;
            case 2:
                index = 7;
                break;
            case 3:
            case 9:
                index = 17;
                break;
            case 5:
                index = 10;
                break;
            case 6:
                index = 9;
                break;
            case 7:
                index = 8;
                break;
            case 10:
                index = 15;
                break;
            default:
                throw new IllegalArgumentException("Unexpected Dml node type.");
        }
        return ReadFlags.namespaceAt(index, strict);
    }
}
