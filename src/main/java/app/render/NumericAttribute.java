/*
 * Named attribute carrying a double value; passes 3 to its base.
 */
package app.render;

public final class NumericAttribute extends Attribute2 {

    public double value;

    public NumericAttribute(String name, double value) {
        super(name, 3);
        this.value = value;
    }

}
