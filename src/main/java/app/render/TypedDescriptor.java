/*
 * PropertyEntry that also keeps getter and setter ImageDimension values; every other argument goes
 * unchanged to the PropertyEntry constructor.
 */
package app.render;

public class TypedDescriptor extends PropertyEntry {
    public ImageDimension getter;
    public ImageDimension setter;

    public TypedDescriptor(Document2 document, String propertyName, int valueType, FieldBase owningClass, String getterMethod, String setterMethod, Object defaultValue, ImageDimension getter, ImageDimension setter) {
        super(document, propertyName, valueType, owningClass, getterMethod, setterMethod, defaultValue);
        this.getter = getter;
        this.setter = setter;
    }
}
