/*
 * A PropertyEntry subclass that passes all seven constructor arguments straight to its superclass
 * and adds nothing else.
 */
package app.render;

public class PositionalField extends PropertyEntry {
    public PositionalField(Document2 root, String title, int definedType,
        FieldBase lValue, String ownerLabel, String itemLabel, Object defaultValue) {
        super(root, title, definedType, lValue, ownerLabel, itemLabel, defaultValue);
    }
}
