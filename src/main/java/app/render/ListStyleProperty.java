/*
 * Implements the list-style shorthand over its three longhands, list-style-type, list-style-image
 * and list-style-position, each fetched by name from the shared style set. buildShorthand reads
 * each longhand's rule from a property bag and groups their first values. getLonghandProps lists
 * the same three longhands as pending entries.
 */
package app.render;

public final class ListStyleProperty extends SequenceMerger {

    public StyleMap2 styleSet;

    public ListStyleProperty(StyleMap2 styleSet) {
        super("list-style", true);
        this.styleSet = styleSet;
    }

    @Override
    public final StyleProperty buildShorthand(PropertyBag style) {
        StyleRule typeValue, imageValue, positionValue;

        typeValue = style.getEntry(((ListStyleTypeMatcher) styleSet.properties.get("list-style-type"))
                .name);
        imageValue = style.getEntry(((ListStyleImageProperty) styleSet.properties.get("list-style-image"))
                .name);
        positionValue = style
                .getEntry(((ListStylePositionProperty) styleSet.properties
                        .get("list-style-position")).name);

        // The order is type, image, position, and a longhand absent from the bag leaves null in
        // its slot.
        return new StyleRuleGroup(
                typeValue != null ? typeValue.rule.first() : null,
                imageValue != null ? imageValue.rule.first() : null,
                positionValue != null ? positionValue.rule.first() : null);
    }

    /**
     * Built on the first getLonghandProps call and reused afterwards, so later changes to
     * styleSet.properties are not picked up here.
     */
    public PendingEntry[] propertyDescriptors;

    @Override
    public final PendingEntry[] getLonghandProps() {
        return propertyDescriptors != null ? propertyDescriptors
                : (propertyDescriptors = new PendingEntry[] {
                        new PendingEntry(
                                ((ListStyleTypeMatcher) styleSet.properties
                                        .get("list-style-type")), false),
                        new PendingEntry(
                                ((ListStyleImageProperty) styleSet.properties
                                        .get("list-style-image")), false),
                        new PendingEntry(
                                ((ListStylePositionProperty) styleSet.properties
                                        .get("list-style-position")), false) });
    }

}
