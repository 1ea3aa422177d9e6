/*
 * Turns a logical property into a physical side property, chosen from the map's direction and
 * writing-mode values, and then drops the logical one.
 */
package app.render;

public final class SideMapper {
    public int index;

    public SideMapper(int index) {
        this.index = index;
    }

    public static void mirrorSideProperty(PropertyMap propertyMap, String propertyName, String prefix) {
        StyleRule rule = propertyMap.map.find(propertyName);
        if (rule != null) {
            StyleRule direction = propertyMap.map.find("direction");
            boolean rightToLeft = direction != null && direction.rule.isSingleValue(CssValue.rtl);
            StyleRule writingMode = propertyMap.map.find("writing-mode");
            boolean vertical = writingMode != null && (writingMode.rule.isSingleValue(CssValue.verticalLr) || writingMode.rule.isSingleValue(CssValue.verticalRl));
            // Example: with prefix "margin", direction rtl and a horizontal mode give
            // "margin-right", ltr and vertical give "margin-top", rtl and vertical give
            // "margin-bottom", and otherwise it is "margin-left".
            String sideName = prefix + "-" + (rightToLeft ? vertical ? "bottom" : "right" : vertical ? "top" : "left");
            // An existing side property is kept as it is; only the logical rule is then removed.
            if (propertyMap.get(sideName) == null) {
                NamedElement2 namedElement = new NamedElement2(sideName, rule.rule);
                propertyMap.ensureMutable();
                propertyMap.map.add(namedElement);
                // The new side name is indexed at the original property's position.
                int position = propertyMap.map.indexOf(propertyName);
                propertyMap.ensureMutable();
                propertyMap.map.addIndex(sideName, position);
            }
            // The removal happens whether or not the side property was added.
            propertyMap.remove(rule.describe());
        }
    }
}
